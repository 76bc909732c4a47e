/*
 * Plays a local audio file through the activity's ExoPlayer. A null or empty path only restores
 * the speech UI defaults. Otherwise the file becomes a progressive media source that starts once
 * prepared.
 */
package app.home.ui

import android.net.Uri
import com.example.cca.views.Home.HomeV2.HomeV2Activity
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import java.io.File

class PlayAudioFunction(
    val activity: HomeV2Activity
) : (String?) -> Unit {
    override fun invoke(audioPath: String?) {
        if (audioPath.isNullOrEmpty()) {
            activity.updateSpeechUiDefaults(false)
            return
        }
        // The path is wrapped as a file URI, so it must be a local file path and not a URL.
        val mediaItem =
            ProgressiveMediaSource.Factory(DefaultDataSource.Factory(activity))
                .createMediaSource(MediaItem.fromUri(Uri.fromFile(File(audioPath))))
        // If the activity has no player, these safe calls do nothing and no sound plays.
        activity.player?.setMediaSource(mediaItem)
        activity.player?.playWhenReady = true
        activity.player?.prepare()
    }
}
