/*
 * Routes speech recognition results, chat-menu and talk selections, and activity results to one of
 * two home screens chosen by kind. A kind of 0 means HomeV2Activity and any other value means
 * HomeV3Activity, and every method casts the held activity to that type. Recognised speech is
 * placed in the input box and sent. A result from another screen decides whether to start a fresh
 * conversation, load a different one, or only refresh the title. The menu and talk selection act
 * only for kind 0.
 */
package app.home.ui

import android.view.ContextThemeWrapper
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.DBManager
import com.example.cca.manager.onResultsReady
import com.example.cca.model.V2.TalkModel
import com.example.cca.views.Home.HomeV2.HomeV2Activity
import com.example.cca.views.Home.HomeV3.HomeV3Activity
import com.example.cca.R

class HomeActivityCallback(val activity: AppCompatActivity, val kind: Int) : onResultsReady, ActivityResultCallback<ActivityResult>,
    TalkListener {

    override fun showChatMenu(content: String, view: View) {
        when (kind) {
            0 -> {
                // The bare cast smart-casts activity for the rest of the branch, and throws
                // ClassCastException if kind and the activity type don't match.
                activity as HomeV2Activity

                // The text is kept in the view model, and the copy and share actions read it from
                // there when an item is picked.
                activity.viewModel.inputText = ""
                activity.viewModel.inputText = content
                // The themed wrapper applies the PopupMenu style to the popup.
                val context = ContextThemeWrapper(activity, R.style.PopupMenu)
                PopupMenu(context, view).apply {
                    // Makes the menu show item icons, which popup menus otherwise hide.
                    setForceShowIcon(true)
                    menuInflater.inflate(R.menu.menu_chat_ai, menu)
                    setOnMenuItemClickListener { item ->
                        // Copy puts the held text on the clipboard; any other item shares it.
                        if (item.itemId == R.id.copy) {
                            (activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager)
                                .setPrimaryClip(android.content.ClipData.newPlainText("text", activity.viewModel.inputText))
                        } else {
                            val share = android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain")
                                .putExtra(android.content.Intent.EXTRA_TEXT, activity.viewModel.inputText)
                            activity.startActivity(android.content.Intent.createChooser(share, activity.getString(R.string.share)))
                        }
                        // Returning true marks the click as handled.
                        true
                    }
                    setOnDismissListener { }
                    show()
                }
            }
            else -> {}
        }
    }


    override fun onTalkSelected(currentItem: TalkModel) {
        when (kind) {
            0 -> {
                activity as HomeV2Activity
                // The chosen talk is stored in the view model before openIapScreen runs.
                activity.viewModel.currentItem = currentItem
                activity.openIapScreen()
            }
            else -> {}
        }
    }


    fun handleActivityResult(result: ActivityResult) {
        // Only results whose result code equals this value are handled; any other code is ignored.
        val requestChat = 1994811
        when (kind) {
            0 -> {
                activity as HomeV2Activity
                if (result.resultCode != requestChat) return

                // A result with no data intent changes nothing.
                result.data?.let { data ->
                    if (data.getBooleanExtra("is_new_chat", false)) {
                        // A new-chat result clears the input, stops speech, and resets the
                        // conversation and its strings. It then restarts the activity with its own
                        // intent and finishes this instance.
                        activity.binding.txtInput.text = null
                        activity.stopSpeechPlayback()
                        activity.viewModel.newConversation()
                        activity.viewModel.loadStrings(activity)
                        activity.startActivity(activity.intent)
                        activity.finish()
                        return@let
                    } else {
                        // A missing id reads as 0, meaning no conversation was chosen; the current
                        // conversation is replaced only if it is no longer valid.
                        val conversationId = data.getLongExtra("conversation_id", 0)
                        if (conversationId == 0L) {
                            if (!activity.viewModel.conversation.isValid()) {
                                activity.viewModel.newConversation()
                                activity.binding.txtInput.text = null
                                activity.stopSpeechPlayback()
                            }
                            return@let
                        } else {
                            // Choosing a conversation hides the topic view and shows the message
                            // list before any loading.
                            activity.binding.viewContainerTopic.visibility = View.GONE
                            activity.binding.listView.visibility = View.VISIBLE
                            // An invalid current conversation is replaced with a new one first,
                            // and then the chosen id is loaded.
                            if (!activity.viewModel.conversation.isValid()) {
                                activity.viewModel.newConversation()
                                activity.binding.txtInput.text = null
                                activity.stopSpeechPlayback()
                                activity.viewModel.loadConversation(conversationId)
                                return@let
                            }
                            // Example: with conversation 5 shown, picking 8 clears the input,
                            // stops speech and loads 8; picking 5 again only refreshes the title
                            // from the database.
                            if (conversationId != activity.viewModel.conversation.id) {
                                activity.binding.txtInput.text = null
                                activity.stopSpeechPlayback()
                                activity.viewModel.loadConversation(conversationId)
                                return@let
                            }
                            activity.binding.lblTitleConversation.text = DBManager.getTitleConversation(activity.viewModel.conversation.id)
                            return@let
                        }
                    }
                }
            }
            else -> {
                // The same result handling for the other screen, which uses clearConversation for
                // a new chat.
                activity as HomeV3Activity
                if (result.resultCode != requestChat) return

                result.data?.let { data ->
                    if (data.getBooleanExtra("is_new_chat", false)) {
                        activity.clearConversation()
                    } else {
                        // Unlike the kind-0 path, audio is stopped and deleted for every result
                        // that is not a new chat, even when no conversation was picked.
                        activity.stopAndDeleteAudio()
                        val conversationId = data.getLongExtra("conversation_id", 0)
                        if (conversationId == 0L) {
                            if (!activity.viewModel.conversation.isValid()) {
                                activity.clearConversation()
                            }
                        } else {
                            activity.binding.viewContainerTopic.visibility = View.GONE
                            activity.binding.listView.visibility = View.VISIBLE
                            // Here the input is cleared for any chosen id, including the one
                            // already shown.
                            activity.binding.txtInput.text = null
                            if (!activity.viewModel.conversation.isValid()) {
                                // The reset, the cancellation of pending requests and the audio
                                // removal all happen before loadConversation.
                                activity.viewModel.resetConversation()
                                activity.viewModel.cancelPendingRequests()
                                activity.stopAndDeleteAudio()
                                activity.viewModel.loadConversation(conversationId)
                                return@let
                            }
                            if (conversationId != activity.viewModel.conversation.id) {
                                activity.viewModel.resetConversation()
                                activity.viewModel.cancelPendingRequests()
                                activity.stopAndDeleteAudio()
                                activity.viewModel.loadConversation(conversationId)
                                return@let
                            }
                            activity.binding.lblTitleConversation.text = DBManager.getTitleConversation(activity.viewModel.conversation.id)
                        }
                    }
                }
            }
        }
    }

    /**
     * This is the ActivityResultCallback entry point, and all the work is done in
     * handleActivityResult.
     */
    override fun onActivityResult(result: ActivityResult) {
        handleActivityResult(result)
    }



    /**
     * A null list is ignored, and the list must not be empty, since last() throws on an empty
     * list. Only the last entry is used, trimmed. It is logged, shown in the input box and sent,
     * with true as sendMessage's second argument.
     */
    override fun onResults(results: ArrayList<String>?) {
        if (results != null) {
            when (kind) {
                0 -> {
                    activity as HomeV2Activity
                    val text = results.last().toString().trim()
                    ChatAnalytics.requestSpeechToText(text)
                    activity.binding.txtInput.setText(text)
                    activity.sendMessage(text, true)
                }
                else -> {
                    activity as HomeV3Activity
                    val text = results.last().toString().trim()
                    ChatAnalytics.requestSpeechToText(text)
                    activity.binding.txtInput.setText(text)
                    activity.sendMessage(text, true)
                }
            }

        }
    }


    /**
     * Each partial result replaces the input text with the latest entry as it arrives.
     */
    override fun onStreamingResult(list: ArrayList<String>?) {
        if (list != null) {
            when (kind) {
                0 -> {
                    activity as HomeV2Activity
                    activity.binding.txtInput.setText(list.last() as CharSequence)
                    // Posting makes the scroll run on the UI thread after this setText call
                    // returns; the second argument differs by kind.
                    activity.binding.txtInput.post(ScrollToBottomRunnable(activity.binding.txtInput,0))
                }
                else -> {
                    activity as HomeV3Activity
                    activity.binding.txtInput.setText(list.last() as CharSequence)
                    activity.binding.txtInput.post(ScrollToBottomRunnable(activity.binding.txtInput,1))
                }
            }

        }
    }

    /**
     * Only listening is used: kind 0 maps it to speech recognition being enabled, and other kinds
     * map it to a loading state.
     */
    override fun onUpdatedListening(listening: Boolean, permission: Boolean) {
        when (kind) {
            0 -> {
                activity as HomeV2Activity
                activity.updateSpeechState(isSpeechRecognitionEnabled = listening)
            }
            else -> { activity as HomeV3Activity
                activity.setSpeechState(isLoading = listening)
            }
        }
    }
}
