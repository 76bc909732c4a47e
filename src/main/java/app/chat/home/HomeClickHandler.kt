/*
 * Dispatches view model updates and home screen clicks for the activity, chosen by the constructor
 * mode. The Function1 entry point handles modes 0 to 3 by casting the item to a count, a message
 * list, a loading flag or input text, and passes every other mode to the View overload. The
 * message list path gives the adapter a fresh list, the loading path appends a blank row to it and
 * the stop button removes its last row.
 */
package app.chat.home

import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.example.cca.views.Home.MoreFeature.MoreFeatureFragment
import com.example.cca.thirdparty.dpToPx
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.model.V2.TalkModel
import com.example.cca.views.Conversation.ConversationActivity
import com.example.cca.views.Home.HomeV3.HomeV3Activity
import com.example.cca.views.Settings.SettingsActivity
import kotlin.jvm.internal.Lambda
import com.example.cca.R

// Modes 0-3 observe view model data, modes 4 and up handle clicks on the home screen.
class HomeClickHandler(@JvmField val activity: HomeV3Activity, @JvmField val mode: Int) :
    Lambda<Unit>(1), Function1<Any?, Unit> {

    /**
     * Click entry point for modes 4 and above. Any mode not listed, including 0 to 3 if called
     * directly, opens the more feature bottom sheet.
     */
    fun invoke(view: View) {
        when (mode) {
            4 -> {
                activity.startIapScreen(false, false)
                return
            }
            5 -> {
                ChatAnalytics.send("more_action")
                val intent = Intent(activity, SettingsActivity::class.java)
                activity.startActivity(intent)
                Animatoo.animateSlideLeft(activity)
                return
            }
            6 -> {
                // A non-empty field sends the trimmed text. An empty field switches to voice
                // input: the keyboard is hidden and the card grows from 51 dp to 220 dp.
                val inputTextLength = activity.binding.txtInput.text.length
                if (inputTextLength > 0) {
                    activity.sendMessage(activity.binding.txtInput.text.toString().trim(), false)
                    return
                } else {
                    ChatAnalytics.handlerClickMicro()
                    activity.hideKeyboard()
                    val cardView = activity.binding.cardView
                    activity.animateValue(
                        cardView,
                        51.dpToPx(),
                        220.dpToPx(),
                        true
                    )
                    return
                }
            }
            7 -> {
                ChatAnalytics.send("conversation_action")
                val intent = Intent(this.activity, ConversationActivity::class.java)
                // The screen is started through the activity's result launcher, so its result is
                // delivered to that launcher's callback instead of being lost as with
                // startActivity.
                activity.activityLauncher.launch(intent)
                Animatoo.animateSlideLeft(this.activity)
                return
            }
            8 -> {
                // Recognition starts only when microphone permission is already granted. Otherwise
                // the permission is requested with request code 1 and this click does nothing
                // more.
                if (ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                    activity.speechRecognizer?.clickSpeechRecognition(false)
                } else {
                    ActivityCompat.requestPermissions(activity, arrayOf("android.permission.RECORD_AUDIO"), 1)
                }
                return
            }
            9 -> {
                val player = activity.player
                // A null player counts as not playing, so the click falls through to cancelling
                // the pending request.
                val isPlaying = if (player != null) player.isPlaying else false
                if (isPlaying) {
                    activity.stopAndDeleteAudio()
                } else {
                    ChatAnalytics.stopResponse()
                    activity.viewModel.cancelPendingRequests()
                    // Drop the pending response row at the end of the chat list
                    val adapter = activity.adapter
                    // With n rows the last index is n - 1. For example, three rows remove index 2,
                    // the position of the blank row that mode 2 appends while loading.
                    val lastIndex = adapter.list.size - 1
                    adapter.list.removeAt(lastIndex)
                    adapter.notifyItemRemoved(lastIndex)
                }
                activity.setSpeechState(isLoading = false)
                return
            }
            10 -> {
                ChatAnalytics.handlerClickKeyboard()
                val cardView = activity.binding.cardView
                // This reverses the mode 6 animation: the card shrinks from 220 dp back to 51 dp,
                // with the last flag false.
                activity.animateValue(
                    cardView,
                    220.dpToPx(),
                    51.dpToPx(),
                    false
                )
                return
            }
            else -> {
                activity.hideKeyboard()
                val moreFeatureBottomSheet = MoreFeatureFragment()
                val fragmentManager = activity.supportFragmentManager
                moreFeatureBottomSheet.show(fragmentManager, "MoreFeature")
                return
            }
        }
    }

    override fun invoke(item: Any?) {
        when (mode) {
            0 -> {
                // The count is formatted into the HTML string resource. The shake animation then
                // replays on every update.
                val count = item as Int?
                val string = activity.getString(R.string.count_message)
                val dynamicText = String.format(string, count)
                val spanned = HtmlCompat.fromHtml(dynamicText, HtmlCompat.FROM_HTML_MODE_COMPACT)
                activity.binding.lblCountOneDay.text = spanned
                activity.binding.viewCountOneDay.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake))
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val list = item as List<TalkModel>
                // Fewer than two messages shows the topic picker and makes the list INVISIBLE,
                // which keeps its layout space. Two or more swap them, so one message shows topics
                // and two show the chat.
                activity.binding.viewContainerTopic.visibility = if (list.size >= 2) View.GONE else View.VISIBLE
                activity.binding.listView.visibility = if (list.size >= 2) View.VISIBLE else View.INVISIBLE
                val titleView = activity.binding.lblTitleConversation
                val viewModel = activity.viewModel
                viewModel.conversation.isValid()
                // An invalid conversation gives an empty title, which hides the title view.
                val title = if (viewModel.conversation.isValid()) viewModel.conversation.title else ""
                titleView.visibility = if (title.length > 0) View.VISIBLE else View.GONE
                val titleText = activity.binding.lblTitleConversation
                val currentViewModel = activity.viewModel
                currentViewModel.conversation.isValid()
                titleText.text = if (currentViewModel.conversation.isValid()) currentViewModel.conversation.title else ""
                // The header card names the model the conversation is asked on.
                activity.binding.lblModelAI.setText(if (AppPreferences.isGemini) R.string.gemini else R.string.gpt_3_5)
                val adapter = activity.adapter
                // The adapter gets its own ArrayList copy, so the in-place edits in modes 2 and 9
                // do not touch the observed list.
                adapter.list = ArrayList(list)
                adapter.notifyDataSetChanged()
                // Scrolls to the last row 300 ms later, posted on the root view.
                activity.binding.viewHomeV3.postDelayed(ScrollToBottomTask(activity, 2), 300L)
            }
            2 -> {
                val isLoading = item as Boolean
                val enabled = !isLoading
                // Loading disables the send button, input and more button. A false value only
                // re-enables them and adds no row.
                activity.binding.btnSend.isEnabled = enabled
                activity.binding.txtInput.isEnabled = enabled
                activity.binding.btnMore.isEnabled = enabled
                if (isLoading) {
                    // Append a placeholder row while the reply is loading
                    val adapter = activity.adapter
                    val model = TalkModel(0L, "", 0, "system", "", false, false, false, 0, false, false)
                    // Appends the placeholder at the end; a row's position equals the list size
                    // before this add, the same index notified as inserted on the next line.
                    adapter.list.add(adapter.list.size, model)
                    adapter.notifyItemInserted(adapter.list.size - 1)
                    if (activity.adapter.itemCount != 0) {
                        activity.binding.listView.smoothScrollToPosition(activity.adapter.itemCount - 1)
                    }
                }
            }
            3 -> {
                val text = item as String
                // Replaces whatever is in the input field with the given text.
                activity.binding.txtInput.setText(text)
            }
            else -> invoke(item as View)
        }
    }
}
