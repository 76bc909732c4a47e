/*
 * Reacts to ExoPlayer state changes during speech playback in HomeActivity: when ready it shows
 * the speech animation in loading mode and logs a ready event; when ended it resets the speech
 * button and deletes the generated audio file.
 */
package com.example.cca.views.Home

import com.example.cca.R
import com.example.cca.manager.ChatAnalytics
import com.google.android.exoplayer2.Player

internal class HomeActivityPlayerListener(private val activity: HomeActivity) :
    Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)

        if (playbackState == Player.STATE_READY) {
            activity.handlerDisplayViewSpeech(
                recognition = false,
                isLoading = true,
                R.raw.ani_speech_to_text
            )
            ChatAnalytics.startTextToSpeech(false, "Ready")

        } else if (playbackState == Player.STATE_ENDED) {
            activity.didSelectedBtnSpeech(false)
            // The player is released and the end event is logged only if deleteFile reports that
            // output.mp3 was actually removed.
            if (activity.deleteFile("output.mp3")) {
                activity.player?.release()
                ChatAnalytics.startTextToSpeech(true, "End")
            }
        }
    }
}
