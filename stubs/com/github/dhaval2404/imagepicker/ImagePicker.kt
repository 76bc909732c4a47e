// Stand-in for dhaval2404's ImagePicker (not served): the builder makes a plain image-pick intent (ACTION_GET_CONTENT for the gallery, ACTION_PICK from the device's images for camera requests); crop, compress and size options are kept but not applied.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import java.io.File

object ImagePicker {
    const val RESULT_ERROR = 64
    const val EXTRA_ERROR = "extra.error"

    @JvmStatic
    fun with(activity: Activity) = Builder(activity)

    @JvmStatic
    fun getError(data: Intent?): String = data?.getStringExtra(EXTRA_ERROR) ?: "Unknown Error!"

    class Builder(private val activity: Activity) {
        /**
         * If neither cameraOnly nor galleryOnly is called, the library first asks the user to
         * choose between camera and gallery, but this stub goes straight to the gallery.
         */
        private var cameraOnly = false
        private var mimeTypes = arrayOf("image/*")
        var cropSquare = false
            private set
        var maxSize = 0
            private set
        var maxWidth = 0
            private set
        var maxHeight = 0
            private set
        var saveDir: File? = null
            private set

        fun cameraOnly() = apply { cameraOnly = true }

        fun galleryOnly() = apply { cameraOnly = false }

        fun cropSquare() = apply { cropSquare = true }

        fun compress(maxSize: Int) = apply { this.maxSize = maxSize }

        fun maxResultSize(width: Int, height: Int) = apply {
            maxWidth = width
            maxHeight = height
        }

        fun galleryMimeTypes(mimeTypes: Array<String>) = apply { this.mimeTypes = mimeTypes }

        fun saveDir(file: File) = apply { saveDir = file }

        /**
         * The library's createIntent builds an intent for its own picker activity, which can take
         * a photo and returns the image file. This stub hands the plain system picker intent to
         * onResult instead.
         */
        fun createIntent(onResult: (Intent) -> Unit) {
            val intent = if (cameraOnly) {
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            } else {
                Intent(Intent.ACTION_GET_CONTENT).apply {
                    type = "image/*"
                    addCategory(Intent.CATEGORY_OPENABLE)
                    putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                }
            }
            onResult(intent)
        }
    }
}
