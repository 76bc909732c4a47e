/*
 * Rotates a bitmap for Glide and gives each angle its own cache identity: the disk cache key,
 * equals and hashCode all combine ID with degrees, so equal angles share cached results.
 */
package com.example.cca.thirdparty

import android.graphics.Bitmap
import android.graphics.Matrix
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation that turns the image by the given degrees (clockwise).
 */
class RotateTransformation(private val degrees: Float) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Any multiple of 360, such as 0 or -720, returns the input bitmap unchanged; 450f % 360f
        // is 90, so 450 still rotates.
        if (degrees % 360f == 0f) return toTransform
        val matrix = Matrix().apply { postRotate(degrees) }
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.width, toTransform.height, matrix, true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$degrees".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is RotateTransformation && other.degrees == degrees

    override fun hashCode(): Int = ID.hashCode() * 31 + degrees.hashCode()

    companion object {
        private const val ID = "com.example.cca.thirdparty.RotateTransformation"
    }
}
