/*
 * Turns a nullable audio path into playback on the activity's player. A missing or empty path only
 * clears the loading state; any other path is wrapped as a progressive media source over a local
 * file URI and then prepared to start at once.
 */
package app.chat.home

import android.net.Uri
import com.example.cca.views.Home.HomeV3.HomeV3Activity
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import java.io.File
import kotlin.jvm.internal.Lambda

// Plays the audio file at the given path, or resets the speech state when there is none.
class AudioPathHandler(@JvmField val activity: HomeV3Activity) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(item: Any?) {
        // The nullable cast accepts null, so a null item takes the reset branch instead of
        // throwing.
        val audioPath = item as String?
        if (audioPath == null || audioPath.isEmpty()) {
            this.activity.setSpeechState(isLoading = false)
        } else {
            val dataSourceFactory = DefaultDataSource.Factory(activity)
            val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.fromFile(File(audioPath))))
            activity.player?.setMediaSource(mediaSource)
            activity.player?.setPlayWhenReady(true)
            activity.player?.prepare()
        }
    }
}
