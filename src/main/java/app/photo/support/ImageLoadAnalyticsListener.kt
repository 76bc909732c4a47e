/*
 * Glide request listener that sends a load-success analytics event when a drawable is ready, and
 * prints the exception when the load fails.
 */
package app.photo.support

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.example.cca.manager.ChatAnalytics

internal class ImageLoadAnalyticsListener(
    private val variant: Int,
) : RequestListener<Drawable> {
    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        return sendLoadAnalytics()
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // The exception may be null, hence the safe call.
        e?.printStackTrace()
        return false
    }

    private fun sendLoadAnalytics(): Boolean {
        ChatAnalytics.send("prompt_image_load_success")
        // Both callbacks return false, so Glide still delivers the resource or error to the target
        // itself.
        return false
    }
}
