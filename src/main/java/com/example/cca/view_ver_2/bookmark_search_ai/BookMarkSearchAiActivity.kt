/*
 * Shows the user's saved search-AI conversations, either bookmarked ones or the full history,
 * depending on the "has_bookmark" intent extra read in onCreate. That flag sets the title and is
 * passed to viewModel.setup on every resume. The view model's conversations LiveData then drives
 * the list, which the adapter renders. Row actions come back through BookmarkListener and go
 * either to the view model or to navigation. When the list is empty, a styled message containing a
 * tappable word is shown instead, and tapping that word closes the screen.
 */
package com.example.cca.view_ver_2.bookmark_search_ai

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivityBookMarkSearchAiBinding
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.DialogManager
import com.example.cca.manager.SourceShowIAP
import com.example.cca.model.database_model.SearchAiModel

class BookMarkSearchAiActivity : RootActivity() {

    private val tag: String = "bookmark_search_ai_activity"

    private lateinit var binding: ActivityBookMarkSearchAiBinding
    private lateinit var viewModel: BookMarkSearchAiViewModel
    private lateinit var adapter: BookMarkSearchAiAdapter

    /**
     * Set once from the intent in onCreate, before setupView and onResume read it; it defaults to
     * false, which selects the history title.
     */
    private var hasBookmark: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBookMarkSearchAiBinding.inflate(layoutInflater)
        viewModel = ViewModelProvider(this)[BookMarkSearchAiViewModel::class.java]
        setContentView(binding.root)

        hasBookmark = intent.getBooleanExtra("has_bookmark", false)

        setupView()
        bind()
    }

    override fun onPause() {
        super.onPause()

        hideKeyboard()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume rather than once in onCreate, so whatever setup does with the mode
        // flag is repeated each time the screen returns to the foreground.
        viewModel.setup(hasBookmark)
        binding.viewAds.getAds(TAG, CCARemoteConfig.adsId.searchbookmark_native)
    }

    private fun bind() {
        // Only a non-empty list is passed to the adapter; on an empty list the adapter keeps its
        // previous rows, but the list view is made invisible and the empty message is shown in its
        // place.
        viewModel.conversations.observe(this) { list: List<SearchAiModel> ->
            binding.listView.visibility = if (list.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            binding.viewEmpty.visibility = if (list.isNotEmpty()) View.INVISIBLE else View.VISIBLE
            if (list.isNotEmpty()) adapter.getContent(list)
        }
    }

    private fun setupView() {

        binding.lblTitle.text =
            if (hasBookmark) getString(R.string.bookmark_search_ai) else getString(R.string.history_search_ai)

        // setup recyclerview
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Row callbacks from the adapter; each one receives the SearchAiModel of the row that was
        // tapped.
        adapter = BookMarkSearchAiAdapter(object : BookmarkListener {
            override fun didSelectedBookmark(item: SearchAiModel) {
                // The key reflects the bookmark state the item had before updateBookmark runs,
                // e.g. tapping a bookmarked row logs item_bookmark_click.
                val key = if (item.hasBookmark) "item_bookmark_click" else "item_history_click"
                ChatAnalytics.send(key)

                viewModel.updateBookmark(item)
            }

            override fun didSelectedChats(item: SearchAiModel) {
                ChatAnalytics.conversationClick(SourceShowIAP.CONVERSATION, item.title)

                Log.e(tag, "didSelectedChats ${item.id.toHexString()}")
                // Opens the search AI screen with an empty first argument and the conversation id
                // as a hex string.
                navigationManager.gotoSearchAiMain("", item.id.toHexString())
            }

            override fun didSelectedDelete(item: SearchAiModel) {
                // The conversation is deleted only in onDone, after the user confirms the dialog.
                DialogManager.getInstance().showDialog(this@BookMarkSearchAiActivity, getString(R.string.conversation_ask_delete),
                    getString(R.string.conversation_ask_delete_message), onDone = {
                    ChatAnalytics.send("conversation_delete")

                    viewModel.deleteConversation(item.id)
                })
            }
        })
        binding.listView.layoutManager = layoutManager
        binding.listView.adapter = (adapter)

        binding.btnBack.safeSetOnClickListener {
            ChatAnalytics.clickBack(tag)

            navigationManager.finishSlideLeft()
        }

        // System back does the same as the back button, so both log the click and leave with the
        // slide-left transition.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                ChatAnalytics.clickBack(tag)

                navigationManager.finishSlideLeft()
            }
        })

        // Clears every entry through the view model once the user confirms; unlike a single
        // delete, no analytics event is sent here.
        binding.btnDeleteAll.safeSetOnClickListener {
            DialogManager.getInstance().showDialog(this, getString(R.string.delete_all_history),
                getString(R.string.delete_all_history_message), onDone = {
                viewModel.deleteAllSearchAi()
            })
        }

        // Tapping the highlighted word closes this screen; updateDrawState drops the underline a
        // link would otherwise get.
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                Log.e("clickableSpan", "clickableSpan on click called")

                navigationManager.finishSlideLeft()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }

        val spannable = SpannableStringBuilder()

        // add clickable message
        spannable.apply {
            val mainColorSpan = ForegroundColorSpan(getColor(R.color.main_color))
            // The builder is still empty here, so spanIndex is 0 and the colour span below starts
            // at the first character.
            val spanIndex = spannable.length

            // Kotlin evaluates arguments left to right, so the start is the length before the
            // append and the end is the length after it; with a six-character word this gives bold
            // over 0 to 6.
            setSpan(
                StyleSpan(Typeface.BOLD),
                length,
                also {
                    append(getString(R.string.search))
                }.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // The clickable span covers the whole builder, which holds only the appended word.
            setSpan(clickableSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            setSpan(mainColorSpan, spanIndex, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        val emptyMessage = SpannableStringBuilder()

        emptyMessage.apply {
            // Same start and end pattern as above: bold covers only the heading string appended
            // inside also.
            setSpan(
                StyleSpan(Typeface.BOLD),
                length,
                also {
                    append(getString(R.string.search_ai_new_empty))
                }.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // Appending the spannable builder carries its bold, colour and click spans into the
            // message, placing the tappable word between the two plain phrases on the second line.
            append("\n")
                .append(getString(R.string.search_ai_click_on_empty) + " ")
                .append(spannable)
                .append(" " + getString(R.string.search_ai_right_empty))

        }
        binding.lblEmpty.text = emptyMessage
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpan.
        binding.lblEmpty.movementMethod = LinkMovementMethod.getInstance()
    }
}
