/*
 * Handles the back gesture for one of several screens picked by kind: each branch logs an
 * analytics event, casts the stored activity to the screen it expects and finishes it. The
 * callback is created enabled, so once registered it takes every back press for its owner. The
 * kind must match the activity's real type, or the cast throws ClassCastException. Any kind above
 * 4 is treated as the voice assistant screen.
 */
package app.listener

import android.content.Intent
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.manager.ChatAnalytics
import com.example.cca.views.Conversation.ConversationActivity
import com.example.cca.views.Home.MoreFeature.Edit.EditActivity
import com.example.cca.views.Home.MoreFeature.Photo.ResultActivity
import com.example.cca.views.Settings.SettingsActivity
import com.example.cca.views.Settings.ThemesActivity
import com.example.cca.views.Settings.Voice.VoiceAssistantActivity

class BackPressCallback(val activity: AppCompatActivity, val kind: Int) :
    OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        when (kind) {
            0 -> {
                ChatAnalytics.send("back_navigation_ConversationActivity")
                (activity as ConversationActivity).finishActivity()
            }

            1 -> {
                ChatAnalytics.send("back_navigation_EditActivity")
                (activity as EditActivity).finish()
            }

            2 -> {
                ChatAnalytics.send("back_navigation_EditActivity")
                (activity as ResultActivity).finish()
            }

            3 -> {
                ChatAnalytics.send("back_navigation_SettingsActivity")
                val settings = activity as SettingsActivity
                settings.finish()
                // The slide-right transition is applied right after finish, so the closing screen
                // leaves toward the right.
                Animatoo.animateSlideRight(settings)
            }

            4 -> {
                ChatAnalytics.send("back_navigation_VoiceAssistantActivity")
                val themes = activity as ThemesActivity
                themes.finish()
                Animatoo.animateSlideRight(themes)
            }

            else -> {
                ChatAnalytics.send("back_navigation_VoiceAssistantActivity")
                val voice = activity as VoiceAssistantActivity
                voice.finish()
                // The broadcast is sent after finish, so receivers registered for this action name
                // learn that the voice assistant screen has closed.
                voice.sendBroadcast(Intent("voice_assistant_change"))
                Animatoo.animateSlideRight(voice)
            }
        }
    }
}
