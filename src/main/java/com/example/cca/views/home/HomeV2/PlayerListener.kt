package com.example.cca.views.Home.HomeV2

import androidx.media3.common.Player
import com.example.cca.R
import com.example.cca.manager.ChatAnalytics

/**
 * Follows the spoken answer: the speaking animation while it plays, the idle speech panel and the
 * audio file removed once it has ended.
 */
class PlayerListener(private val activity: HomeV2Activity) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_READY -> {
                activity.updateSpeechState(R.raw.ani_speech_to_text, isTextToSpeechEnabled = true)
                ChatAnalytics.startTextToSpeech(false, "Ready")
            }
            Player.STATE_ENDED -> {
                ChatAnalytics.startTextToSpeech(true, "End")
                activity.stopSpeechPlayback()
            }
        }
    }
}
