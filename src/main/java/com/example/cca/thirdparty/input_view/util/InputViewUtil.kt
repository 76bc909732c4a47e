/*
 * Stateless helpers the input view uses for user feedback and for handling picked files; each call
 * is independent and none of them shares state.
 */
package com.example.cca.thirdparty.input_view.util

import android.content.Context
import android.os.Build
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.Toast
import java.io.File

object InputViewUtil {

    // 触感反馈
    fun performHapticFeedback(view: View) {
        // The CONFIRM constant exists only from API 30, so older devices get no feedback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
        }
    }

    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    // 文件工具方法
    fun copyImageToCache(context: Context, sourceFile: File): File? {
        // Returns null when the source is missing or any step throws. Otherwise the copy is placed
        // in the app's internal files directory and named from the current milliseconds and the
        // source name, for example image_<millis>_a.png.
        return try {
            if (!sourceFile.exists()) return null

            val cacheDir = File(context.filesDir, "image_picker_user").apply {
                if (!exists()) mkdirs()
            }

            val cacheFile = File(
                cacheDir,
                "image_${System.currentTimeMillis()}_${sourceFile.name}"
            )

            sourceFile.inputStream().use { input ->
                cacheFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
            cacheFile
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun isImageFile(file: File): Boolean {
        val imageExtensions = listOf("jpg", "jpeg", "png", "gif", "bmp", "webp")
        // Lowercasing lets PHOTO.JPG match. A name without a dot has an empty extension and
        // returns false.
        return imageExtensions.contains(file.extension.lowercase())
    }

    fun getFileExtension(file: File): String {
        val ext = file.extension
        // archive.tar.gz gives gz, while README or a name ending in a dot gives unknown.
        return if (ext.isNotEmpty()) ext else "unknown"
    }
}
