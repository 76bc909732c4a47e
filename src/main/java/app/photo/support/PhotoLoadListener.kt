/*
 * Glide listener for the result screen: a ready drawable sends the load-success analytics event
 * and clears the view model's loading flag, while a failed load only prints the exception.
 */
package app.photo.support

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.example.cca.manager.ChatAnalytics
import com.example.cca.views.Home.MoreFeature.Photo.ResultActivity

internal class PhotoLoadListener(
    private val activity: ResultActivity,
) : RequestListener<Drawable> {
    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        ChatAnalytics.send("prompt_image_load_success")
        // Only the success path clears isLoading; onLoadFailed leaves it unchanged.
        activity.viewModel.isLoading.value = false
        // Returning false lets Glide still set the drawable on the target.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        e?.printStackTrace()
        return false
    }
}
