/*
 * Downloads an image over HTTP inside an Anko async block, decodes it into a bitmap holder shared
 * with SaveBitmapAction, then posts that action to the UI thread. If the connection, read or
 * decode fails, the holder is not set, and SaveBitmapAction returns before saving or running the
 * callback.
 */
package app.photo.support

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.example.cca.views.Home.MoreFeature.Photo.ResultActivity
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import app.home.ui.ResumeTracker
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.jvm.internal.Ref

internal class DownloadImageAction(
    private val url: String,
    private val bitmapRef: Ref.ObjectRef<Bitmap?>,
    private val activity: ResultActivity,
    private val tracker: ResumeTracker,
    private val callback: () -> Unit,
) : (AnkoAsyncContext<ResultActivity>) -> Unit {
    override fun invoke(value: AnkoAsyncContext<ResultActivity>) {
        try {
            val url = URL(url)
            val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            try {
                connection.doInput = true
                connection.connect()
                val inputStream = connection.inputStream
                // decodeStream gives null for data it cannot decode, and use closes the stream
                // even if decoding throws.
                bitmapRef.element = inputStream.use { BitmapFactory.decodeStream(it) }
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            val errorMessage = e.message
        }
        // Reached whether or not an IOException was caught.
        val resultAction = SaveBitmapAction(bitmapRef, activity, tracker, callback)
        value.uiThread(resultAction)
    }
}
