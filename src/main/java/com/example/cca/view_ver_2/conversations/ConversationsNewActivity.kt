/*
 * Shows saved conversations with a search bar, an empty-state message and a native ad. onCreate
 * inflates the binding, gets the view model, builds the list, listeners and empty text, then
 * observes the conversation list. onResume reloads the list with an empty query and loads the ad,
 * while onPause hides the keyboard and clears the search text. Typing forwards the trimmed query
 * to the view model. Tapping a row shows a full-screen ad before opening the chat, and delete asks
 * for confirmation first.
 */
package com.example.cca.view_ver_2.conversations

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivityConversationsNewBinding
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.SourceShowIAP
import com.example.cca.model.database_model.ConversationBotModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ConversationsNewActivity : RootActivity() {
    private lateinit var binding: ActivityConversationsNewBinding
    private lateinit var viewModel: ConversationsNewViewModel
    private lateinit var adapter: ConversationsNewAdapter
    private val tag = "conversation_new_activity"

    private fun bind() {
        // An empty list hides the list and shows the empty view. The adapter only receives
        // non-empty lists, so on empty it keeps its old rows, which stay hidden.
        viewModel.conversations.observe(this) {
            binding.listView.visibility = if (it.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            binding.viewEmpty.visibility = if (it.isNotEmpty()) View.INVISIBLE else View.VISIBLE

            if (it.isNotEmpty()) {
                adapter.getContent(it)
            }
        }
    }

    /**
     * The callback runs only from the positive button; cancel just dismisses the dialog.
     */
    private fun popupDeleteConversation(callback: () -> Unit) {
        MaterialAlertDialogBuilder(
            this,
            R.style.ThemeOverlay_App_MaterialAlertDialog_Delete_New
        )
            .setTitle(getString(R.string.conversation_ask_delete))
            .setMessage(getString(R.string.conversation_ask_delete_message))
            .setPositiveButton(getString(R.string.delete_swipe)) { _, _ ->
                callback()
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                // Respond to negative button press
                dialog.dismiss()
            }
            .create()
            .show()
    }

    private fun setupView() {
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val onClickListener = object : ConversationNewListener {
            override fun didSelectedChats(item: ConversationBotModel) {
                ChatAnalytics.conversationClick(SourceShowIAP.CONVERSATION, item.name.toString())
                // Navigation happens inside the ad callback. If getAdsManager() returns null, the
                // safe call skips both the ad and the navigation.
                getAdsManager()?.loadAndShowFull(
                    CCARemoteConfig.getAdsId().home_conversation_full
                ) {
                    gotoNewChat(convId = item.id.toHexString())
                }
            }

            override fun didSelectedDelete(item: ConversationBotModel) {
                // The view model delete and its analytics event run only after the user confirms
                // in the dialog.
                popupDeleteConversation {
                    ChatAnalytics.send("conversation_delete")
                    viewModel.deleteConversation(item.id)
                }
            }

            override fun openMenuEdit(item: ConversationBotModel, view: View) {
            }

        }
        adapter = ConversationsNewAdapter(onClickListener)
        binding.listView.layoutManager = manager
        binding.listView.adapter = adapter

        binding.btnBack.safeSetOnClickListener {
            ChatAnalytics.clickBack(tag)
            finishSlideLeft()
        }

        // Enabled from the start, so the system back action takes the same path as btnBack: log
        // the click, then finish with the slide-left transition.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                ChatAnalytics.clickBack(tag)
                finishSlideLeft()
            }
        })
        binding.searchBar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every text change. For example, " abc " is searched as "abc".
                s?.let { viewModel.searchConversations(it.trim().toString()) }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // On ACTION_DOWN, hides the soft keyboard for whichever view has focus. Returning false
        // leaves the touch unconsumed, so the list still scrolls.
        binding.listView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                currentFocus?.let { view ->
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
            false

        }
        // Opens a new chat with no conversation id. updateDrawState drops the underline the link
        // would otherwise get.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                Log.e("clickableSpan", "clickableSpan on click called")
                gotoNewChat()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        // The builder is empty here, so both begin indices are 0 and the bold, clickable and color
        // spans all cover exactly the new_chat text.
        val partJoin = SpannableStringBuilder()
        partJoin.apply {
            val colorSpan = ForegroundColorSpan(getColor(R.color.main_color))
            val colorSpanBegin = partJoin.length
            val boldSpan = StyleSpan(Typeface.BOLD)
            val boldSpanBegin = partJoin.length
            append(getString(R.string.new_chat))
            setSpan(boldSpan, boldSpanBegin, partJoin.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(clickableSpan, 0, partJoin.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(colorSpan, colorSpanBegin, partJoin.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        val spannable = SpannableStringBuilder()
        spannable.apply {
            // This is 0, so only the first string, up to the newline, is bold.
            val startIndexOfLink = spannable.length
            append(getString(R.string.conversations_new_empty))

            setSpan(
                StyleSpan(Typeface.BOLD),
                startIndexOfLink,
                spannable.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            append("\n")
            append(getString(R.string.conversation_click_on_empty) + " ")
            // Appending a Spanned into a SpannableStringBuilder carries its spans along, so the
            // link keeps its bold, color and click handling inside the larger message.
            append(partJoin)
            append(" " + getString(R.string.conversation_right_empty))

        }
        binding.lblEmpty.text = spannable
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan.
        binding.lblEmpty.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConversationsNewBinding.inflate(layoutInflater)
        // The provider scopes the view model to this activity, so it is kept across configuration
        // changes.
        viewModel = ViewModelProvider(this).get(ConversationsNewViewModel::class.java)
        setContentView(binding.root)
        setupView()
        bind()
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
        // Clearing the text fires the text watcher, so searchConversations also runs with an empty
        // query.
        binding.searchBar.text.clear()
    }

    override fun onResume() {
        super.onResume()
        // Reloads with an empty query, matching the search bar that onPause cleared.
        viewModel.setupViewModel("")
        binding.viewAds.getAds(TAG, CCARemoteConfig.getAdsId().conversation_native)
    }
}
