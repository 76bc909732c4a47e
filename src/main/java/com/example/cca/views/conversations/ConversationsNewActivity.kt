/*
 * Shows the user's saved conversations in a list with search, pull-to-refresh, and rename and
 * delete actions, plus an empty-state message that links to starting a new chat. onCreate builds
 * the views and then wires the ConversationsNewViewModel LiveData to them in bind(). User actions
 * go from the adapter's listener callbacks and the dialogs into view model calls. The view model's
 * conversations, isLoadingApi and isEdit streams then drive what the list, the shimmer, the
 * refresh spinner and the loading dialog show.
 */
package com.example.cca.views.conversations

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
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager

import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.databinding.ActivityConversationsNewBinding
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.DialogManager
import com.example.cca.manager.SourceShowIAP
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.network.extensions.showUserSessionExpired
import com.example.cca.thirdparty.LoadingDialog
import com.example.cca.thirdparty.safeSetOnClickListener

class ConversationsNewActivity : RootActivity() {
    private val tag = "conversation_new_activity"
    private lateinit var binding: ActivityConversationsNewBinding
    private lateinit var viewModel: ConversationsNewViewModel
    private lateinit var adapter: ConversationsNewAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated before setContentView so that its root can be installed.
        // setupView runs before bind, so the lateinit adapter already exists when the
        // conversations observer calls adapter.getContent.
        binding = ActivityConversationsNewBinding.inflate(layoutInflater)
        viewModel = ViewModelProvider(this)[ConversationsNewViewModel::class.java]
        setContentView(binding.root)
        loadingDialog = LoadingDialog.newInstance()
        viewModel.setupViewModel()
        setupView()
        bind()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Clearing the search text fires the TextWatcher below with an empty string, so
        // searchConversations("") runs. The search filter is therefore reset each time the screen
        // is paused.
        this.hideKeyboard()
        binding.searchBar.text?.clear()

    }

    private fun setupView() {
        setupSwipeRefresh()
        // Taps on a row, Rename and Delete reach the adapter through this listener. Each one logs
        // an analytics event before it navigates or opens a dialog.
        adapter = ConversationsNewAdapter(object : ConversationNewListener {
            override fun didSelectedChats(item: ConversationBotModel) {
                // DEBUG: Log conversation ID when user taps it
                Log.e(tag, "=======> CLICKED CONVERSATION ID: ${item.id.toHexString()} (chatId: ${item.chatId}, botId: ${item.botId}) <=======")
                Log.d(tag, "Clicked conversation detail:\n id=${item.id.toHexString()},\n botId=${item.botId},\n" +
                        " chatId=${item.chatId},\n name=${item.name},\n type=${item.type},\n service=${item.service},\n model=${item.model}," +
                        "\n createDay=${item.createDay},\n followers=${item.followers},\n point=${item.point},\n isVip=${item.isVip},\n stream=${item.stream}")

                ChatAnalytics.conversationClick(SourceShowIAP.CONVERSATION,
                    item.name.toString())
                // The list is reloaded from the database once the opened chat finishes, so any
                // changes made inside that chat appear here.
                navigationManager.gotoNewChat(
                    conversationId = item.id.toHexString(),
                    onFinished = { viewModel.loadConversationsFromDB() }
                )
            }

            override fun didSelectedRename(item: ConversationBotModel) {
                ChatAnalytics.send("conversation_rename")
                showRenameDialog(item)
            }

            override fun didSelectedDelete(item: ConversationBotModel) {
                ChatAnalytics.send("conversation_delete")
                showDeleteDialog(item)
            }
        })
        binding.listView.layoutManager = LinearLayoutManager(this)
        binding.listView.adapter = adapter

        binding.btnBack.safeSetOnClickListener {
            ChatAnalytics.clickBack(tag)
            navigationManager.finishSlideLeft()
        }

        // Registered with enabled = true and bound to this activity's lifecycle, so system back
        // does the same as btnBack: log the click and finish with a slide-left animation.
        this.onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                ChatAnalytics.clickBack(tag)
                navigationManager.finishSlideLeft()
            }
        })

        binding.searchBar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    // Leading and trailing spaces are trimmed before searching, so "  abc "
                    // searches for "abc" and whitespace-only input searches for "".
                    viewModel.searchConversations(it.trim().toString())
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Click list view hide keyboard
        binding.listView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // currentFocus is null when no view holds focus, and then there is no window token
                // to hide the keyboard from.
                val view = this.currentFocus
                if (view != null) {
                    (this.getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager)
                        ?.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
            false // Return false to allow other events to process
        }

        // Tapping the "new chat" link gives haptic feedback and opens a new chat with no
        // conversation id. The override keeps the default link drawing but removes the underline.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                widget.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
                Log.e("clickableSpan", "clickableSpan on click called")
                navigationManager.gotoNewChat()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds) // Keep base styling
                ds.isUnderlineText = false // Remove underline
            }
        }

        val blueText = SpannableStringBuilder()
        val foregroundSpanBlue = ForegroundColorSpan(getColor(R.color.title_color))
        val spanStartBlue = blueText.length
        val foregroundSpanStyle = StyleSpan(Typeface.BOLD)
        // blueText is still empty at this point, so spanStart and spanStartBlue are both 0. The
        // bold, clickable and colour spans all cover the whole new_chat text.
        val spanStart = blueText.length
        blueText.append(
            getString(R.string.new_chat)
        )
        blueText.setSpan(
            foregroundSpanStyle, spanStart, blueText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        blueText.setSpan(clickableSpan, 0, blueText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        blueText.setSpan(
            foregroundSpanBlue,
            spanStartBlue,
            blueText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Builds the empty-state text: a bold title, a newline, then the click-on text, the link
        // and the trailing text. SpannableStringBuilder.append copies blueText's spans at their
        // new offsets, so only the new_chat part stays bold, coloured and clickable.
        val spannableString = SpannableStringBuilder()

        val foregroundSpanStyle2 = StyleSpan(Typeface.BOLD)
        val spanStart2 = spannableString.length
        spannableString.append(
            getString(R.string.conversations_new_empty)
        )
        spannableString.setSpan(
            foregroundSpanStyle2, spanStart2, spannableString.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val show = spannableString
            .append("\n")
            .append(getString(R.string.conversation_click_on_empty) + " ")
            .append(blueText)
            .append(" " + getString(R.string.conversation_right_empty))
        var resultSpannable = show
        
        // Check if the result exceeds 1000 characters
        if (resultSpannable.length > 1000) {
            // subSequence keeps the spans that fall inside the first 1000 characters. For example,
            // 1200 characters become 1000 plus "...", which is 1003 characters.
            resultSpannable = SpannableStringBuilder(resultSpannable.subSequence(0, 1000))
                .append("...")
        }
        
        binding.lblEmpty.text = resultSpannable
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        binding.lblEmpty.movementMethod = LinkMovementMethod.getInstance()
        binding.lblEmpty.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

    }

    /**
     * Pull-to-refresh asks the view model to refresh. The spinner is only stopped by the
     * isLoadingApi observer in bind().
     */
    private fun setupSwipeRefresh() {
        binding.swipeRefreshLayout.apply {
            // Set the refresh colors
            setColorSchemeResources(
                R.color.title_color,
                R.color.title_color,
                R.color.title_color
            )

            // Set the background color of the refresh view
            setProgressBackgroundColorSchemeResource(R.color.bg_main)

            // Set the refresh listener
            setOnRefreshListener {
                // Track analytics and log
                ChatAnalytics.send("conversation_pull_to_refresh")
                Log.d(this@ConversationsNewActivity.TAG, "User triggered pull-to-refresh")

                // Call refresh API
                viewModel.refreshConversations()
            }
        }
    }

    private fun bind() {
        // The list and the empty view swap visibility. For example, an empty list makes listView
        // INVISIBLE and viewEmpty VISIBLE. The adapter is only given non-empty lists, so it keeps
        // its previous rows while they are hidden.
        viewModel.conversations.observe(this) { ls ->
            binding.listView.visibility = if (ls.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            binding.viewEmpty.visibility = if (ls.isEmpty()) View.VISIBLE else View.INVISIBLE
            if (ls.isNotEmpty()){
                adapter.getContent(ls)
            }
        }
        // When loading finishes, the shimmer is removed and isRefreshing is reset. Without that
        // reset, the swipe spinner would keep turning after a pull-to-refresh.
        viewModel.isLoadingApi.observe(this) {
            if (it) {
                binding.viewShimmer.root.visibility = View.VISIBLE
            } else {
                binding.viewShimmer.root.visibility = View.GONE
                // Stop the refresh indicator when loading is complete
                binding.swipeRefreshLayout.isRefreshing = false
            }
        }
        // isEdit is true while a rename or delete is in progress, and the shared loadingDialog is
        // shown over the screen until it turns false.
        viewModel.isEdit.observe(this) { isEdit ->
            if (isEdit) {
                loadingDialog?.showLoading(supportFragmentManager)
            } else {
                loadingDialog?.hide()
            }
        }
        // Each session-expired value is passed to DialogManager, which decides whether to show the
        // expired-session dialog.
        showUserSessionExpired.observe(this){
            DialogManager.getInstance().checkAndShowUserSessionExpiredDialog(this, it)
        }
    }

    // Show the rename dialog
    private fun showRenameDialog(item: ConversationBotModel) {
        // The rename uses the tapped item together with the new name from the dialog. A failure
        // only shows a short "Edit failed" toast.
        DialogManager.getInstance().showRenameDialog(
            activity = this,
            item = item,
            onRename = { id, newName ->
                viewModel.renameConversation(
                    item = item,
                    newName = newName,
                    failed = {
                        Toast.makeText(this, "Edit failed", Toast.LENGTH_SHORT).show()
                    }
                )
            })
    }
    // Show the delete dialog
    private fun showDeleteDialog(item: ConversationBotModel){
        // The delete acts on the tapped item once the dialog confirms it. A failure only shows a
        // short "Delete failed" toast.
        DialogManager.getInstance().showDeleteDialog(
            activity = this,
            item = item,
            onDelete = { id ->
                viewModel.deleteConversation(
                    item = item,
                    failed = {
                        Toast.makeText(this, "Delete failed", Toast.LENGTH_SHORT).show()
                    }
                )
            })
    }
}
