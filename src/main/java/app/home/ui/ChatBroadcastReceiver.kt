/*
 * Reacts to a broadcast on the home screen in one of two ways chosen by kind. Kind 0 posts a
 * premium-success reply, reinitializes the player and hides the daily counter view. Any other kind
 * swaps in a fresh speech recognizer.
 */
package app.home.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.SpeechRecognizerManager
import com.example.cca.model.V2.TalkModel
import com.example.cca.views.Home.HomeV2.HomeV2Activity

class ChatBroadcastReceiver(
    val activity: HomeV2Activity,
    val kind: Int
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        when (kind) {
            0 -> {
                AppPreferences.isPurchased
                // The message is saved with type 2, so the chat adapter draws it as an AI reply
                // row.
                activity.viewModel.saveMessage(
                    TalkModel(
                        content = activity.viewModel.premiumSuccessMessage,
                        type = 2,
                        role = "system",
                        isDone = false
                    )
                )
                activity.initPlayer()
                activity.binding.viewCountOneDay.visibility = View.GONE
            }

            else -> {
                // Destroying the old recognizer before creating the new one releases it first; if
                // none exists, the safe call skips it.
                activity.speechRecognizer?.destroy()
                activity.speechRecognizer = SpeechRecognizerManager(
                    activity,
                    HomeActivityCallback(activity, 0)
                )
            }
        }
    }
}
