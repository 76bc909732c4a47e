package com.example.cca.manager

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * One shared image loader for the app's lists and screens: a path or URL into an ImageView, with
 * optional placeholder, error image, circle or rounded-corner crop and a fixed decode size.
 */
class GlideManager private constructor() {

    /**
     * radius is in pixels; targetWidth/targetHeight bound the decode when both are above 0;
     * isOriginal decodes at the source size; onError runs when the load fails.
     */
    fun loadImage(
        context: Context,
        imageView: ImageView,
        imagePath: String?,
        placeholder: Drawable? = null,
        error: Drawable? = null,
        isCircle: Boolean = false,
        radius: Int = 0,
        targetWidth: Float = 0f,
        targetHeight: Float = 0f,
        animate: Boolean = true,
        isOriginal: Boolean = false,
        onError: (() -> Unit)? = null
    ) {
        var request = Glide.with(context).load(imagePath).placeholder(placeholder).error(error)
        if (isCircle) {
            request = request.circleCrop()
        } else if (radius > 0) {
            request = request.transform(CenterCrop(), RoundedCorners(radius))
        }
        if (isOriginal) {
            request = request.override(Target.SIZE_ORIGINAL)
        } else if (targetWidth > 0f && targetHeight > 0f) {
            request = request.override(targetWidth.toInt(), targetHeight.toInt())
        }
        if (!animate) {
            request = request.dontAnimate()
        }
        if (onError != null) {
            request = request.listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    onError()
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean = false
            })
        }
        request.into(imageView)
    }

    /**
     * Cancels the view's pending load and frees its image, so a recycled view shows nothing stale.
     */
    fun clear(context: Context, imageView: ImageView) {
        Glide.with(context).clear(imageView)
    }

    companion object {
        val instance: GlideManager by lazy { GlideManager() }

        // The property's JVM getter is already named getInstance.
        @JvmName("sharedInstance")
        fun getInstance(): GlideManager = instance
    }
}
