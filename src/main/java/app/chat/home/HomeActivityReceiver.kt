/*
 * Receives broadcasts for the home activity, and the constructor mode picks the reaction. The
 * purchase path saves a system message through the view model, re-initialises the player and hides
 * the daily count view. The other path swaps in a new speech recognizer wired to a mode 1
 * callback.
 */
package app.chat.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import app.home.ui.HomeActivityCallback
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.SpeechRecognizerManager
import com.example.cca.model.V2.TalkModel
import com.example.cca.views.Home.HomeV3.HomeV3Activity

// Mode 0 reacts to a finished purchase, any other mode recreates the speech recognizer.
class HomeActivityReceiver(@JvmField val activity: HomeV3Activity, @JvmField val mode: Int) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        when (mode) {
            0 -> {
                AppPreferences.isPurchased()
                val viewModel = activity.viewModel
                viewModel.saveMessage(TalkModel(0L, viewModel.premiumSuccessContent, 2, "system", "", false, false, false, 0, false, false))
                activity.initPlayer()
                activity.binding.viewCountOneDay.setVisibility(View.GONE)
                return
            }
            else -> {
                val speechRecognizer: SpeechRecognizerManager? = activity.speechRecognizer
                // The old recognizer is destroyed before the field is overwritten, so the previous
                // instance is released rather than left running.
                speechRecognizer?.destroy()
                activity.speechRecognizer = SpeechRecognizerManager(activity, HomeActivityCallback(activity, 1))
                return
            }
        }
    }
}
