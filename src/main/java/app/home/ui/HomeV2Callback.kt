/*
 * Turns values delivered to one Function1 into UI updates on a HomeV2Activity. invoke(Any?) casts
 * its argument according to kind and hands it to a typed handler. Kind 0 takes a list of TalkModel
 * and refreshes the chat list, kinds 1 to 3 take a Boolean and go through onStateChanged, kind 4
 * takes an Int for the title, and kind 5 takes a String for the clipboard. Every other kind treats
 * the argument as a View click. All handlers read and change state held by the activity, such as
 * its binding, viewModel, adapter and player.
 */
package app.home.ui

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.text.HtmlCompat
import app.feature.more.MoreFeatureBottomSheet
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.manager.ChatAnalytics
import com.example.cca.model.V2.TalkModel
import com.example.cca.views.Conversation.ConversationActivity
import com.example.cca.views.Home.HomeV2.HomeV2Activity
import com.example.cca.views.Settings.SettingsActivity
import databinding.ActivityVoiceAssistantBinding
import kotlin.jvm.internal.Lambda
import com.example.cca.R

// One callback class for several HomeV2Activity handlers; `kind` selects which one runs.
class HomeV2Callback(val activity: HomeV2Activity, val kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * A value whose runtime class does not match the kind throws ClassCastException here, before
     * any UI changes; for kind 0 only the List type is checked, not its elements.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> invoke(p1 as List<TalkModel>)
            1, 2, 3 -> onStateChanged(p1 as Boolean)
            4 -> invoke(p1 as Int)
            5 -> invoke(p1 as String)
            else -> invoke(p1 as View)
        }
        // Every kind returns Unit, so callers never get a result from a handler.
        return Unit
    }

    public fun onStateChanged(enabled: Boolean) {
        when (kind) {
            1 -> {
                // When pendingCount is exactly 1 the avatar button is left alone for both true and
                // false.
                if (activity.viewModel.pendingCount != 1) {
                    if (enabled) {
                        val avatar = activity.binding.avatar as
                                androidx.appcompat.widget.AppCompatImageButton
                        avatar.setImageResource(R.drawable.bg_icon_send)
                    } else {
                        val avatar = activity.binding.avatar as
                                androidx.appcompat.widget.AppCompatImageButton
                        // The second startAnimation call on the same view replaces the fade, so
                        // the fade-in runs after the icon swap.
                        avatar.startAnimation(
                            AnimationUtils.loadAnimation(activity, R.anim.fade)
                        )
                        avatar.setImageResource(R.drawable.icon_micro)
                        avatar.startAnimation(
                            AnimationUtils.loadAnimation(activity, R.anim.fade_in)
                        )
                    }
                }
            }

            2 -> {
                if (enabled) {
                    // Only true adds the searching row; the row is taken out by
                    // removeSearchingItem in kind 11.
                    activity.adapter.addSearchingItem()
                    // itemCount - 1 is the last index, and the guard avoids scrolling to -1; with
                    // 5 items it scrolls to position 4.
                    if (activity.adapter.itemCount != 0) {
                        activity.binding.recyclerList
                            .smoothScrollToPosition(activity.adapter.itemCount - 1)
                    }
                }
            }

            else -> {
                // Any kind other than 1 and 2 lands here, with the flag inverted: true disables
                // input and false enables it.
                activity.setInputEnabled(!enabled)
            }
        }
    }

    private operator fun invoke(items: List<TalkModel>) {
        val size = items.size
        val binding2 = (activity.binding.nestedBinding as ActivityVoiceAssistantBinding).root
        // The nested voice-assistant layout is shown only for an empty list, while the list turns
        // INVISIBLE, keeping its layout space, rather than GONE.
        binding2.visibility = if (items.isNotEmpty()) View.GONE else View.VISIBLE
        activity.binding.recyclerList.visibility = if (items.isNotEmpty())
            View.VISIBLE else View.INVISIBLE

        val v = activity.binding.subtitleText

        // The subtitle gets the title only for a valid conversation, and it is hidden when that
        // title is empty.
        val s = if (activity.viewModel.conversation.isValid())
            activity.viewModel.conversation.title
        else ""

        v.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE

        activity.binding.subtitleText.text = if (activity.viewModel.conversation.isValid())
            activity.viewModel.conversation.title else ""

        // The adapter receives a new ArrayList copy rather than the caller's list.
        with(activity.adapter) { setItems(ArrayList(items)) }
        if (activity.adapter.itemCount != 0) {
            activity.binding.recyclerList.smoothScrollToPosition(activity.adapter.itemCount - 1)
        }
    }

    private operator fun invoke(number: Int) {
        val string = activity.getString(R.string.count_message)
        // The resource is used as a format pattern. A %d in it with number 3 becomes 3, and the
        // result is then parsed as HTML so its tags render as styling.
        val s = String.format(string, number)
        val spanned = HtmlCompat.fromHtml(s, HtmlCompat.FROM_HTML_MODE_COMPACT)

        activity.binding.titleText.text = spanned
        // The action row shakes after each count update.
        activity.binding.actionRow.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake))
    }

    /**
     * A SecurityException from the clipboard skips the toast and is otherwise ignored.
     */
    private operator fun invoke(code: String) {
        try {
            val clipboard: ClipboardManager? = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clip: ClipData? = ClipData.newPlainText("text", code)
            clipboard!!.setPrimaryClip(clip!!)
            Toast.makeText(activity, activity.getString(R.string.code_copied), Toast.LENGTH_SHORT).show()
        } catch (e: SecurityException) {
        }
    }

    /**
     * The clicked View is not read. Because this handler is public, a direct call with kinds 0 to
     * 5 also reaches the else branch.
     */
    public operator fun invoke(it: View) {
        when (this.kind) {
            6 -> {
                activity.openUpgradeScreen()

            }

            7 -> {
                ChatAnalytics.send("more_action")
                activity.startActivity(Intent(activity, SettingsActivity::class.java))
                Animatoo.animateSlideLeft(activity)
            }

            8 -> {
                // While a request is running, the button sends the current input text and stops.
                // Otherwise it hides the keyboard and animates cardView from the 51f value to the
                // 220f value.
                if (activity.viewModel.isRequesting.value == true) {
                    activity.sendMessage(activity.binding.inputText.text.toString(), false)
                    return
                } else {
                    ChatAnalytics.handlerClickMicro()
                    activity.hideKeyboard()

                    activity.animateViewHeight(
                        activity.binding.cardView,
                        com.bumptech.glide.d.h(activity, 51f).toInt(),
                        com.bumptech.glide.d.h(activity, 220f).toInt(),
                        true
                    )
                }
            }

            9 -> {
                ChatAnalytics.send("conversation_action")
                val intent = Intent(activity, ConversationActivity::class.java)
                // Unlike kind 7, this launches through activityLauncher instead of startActivity.
                activity.activityLauncher.launch(intent)
                Animatoo.animateSlideLeft(activity)
            }

            10 -> {
                // clickSpeechRecognition is skipped when speechRecognizer is null. Without
                // RECORD_AUDIO the permission is requested with request code 1, which comes back
                // to the activity's permission result callback.
                if (activity.hasRecordAudioPermission()) {
                    activity.speechRecognizer?.clickSpeechRecognition()
                } else if (!activity.hasRecordAudioPermission()) {
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf(Manifest.permission.RECORD_AUDIO),
                        1
                    )
                }
            }

            11 -> {
                // If audio is playing, only playback stops. Otherwise any call and its callback
                // are cancelled and the searching row is removed.
                if (activity.player?.isPlaying == true)
                    activity.stopSpeechPlayback()

                else {
                    ChatAnalytics.stopResponse()

                    if (activity.viewModel.call != null) {
                        activity.viewModel.call?.cancel()
                        activity.viewModel.callback?.cancel()
                    }

                    activity.adapter.removeSearchingItem()
                }
                // Runs after either branch, so the speech UI is reset in both cases.
                HomeV2Activity.updateSpeechUiDefaults(activity, false, false, 6)
            }

            12 -> {
                ChatAnalytics.handlerClickKeyboard()
                // Reverses kind 8's animation, going from the 220f value back to 51f and passing
                // false.
                activity.animateViewHeight(
                    activity.binding.cardView,
                    com.bumptech.glide.d.h(activity, 220f).toInt(),
                    com.bumptech.glide.d.h(activity, 51f).toInt(),
                    false
                )
            }

            else -> {
                // The keyboard is hidden before the bottom sheet opens under the tag MoreFeature.
                activity.hideKeyboard()
                MoreFeatureBottomSheet()
                    .show(activity.supportFragmentManager, "MoreFeature")
            }
        }
    }
}
