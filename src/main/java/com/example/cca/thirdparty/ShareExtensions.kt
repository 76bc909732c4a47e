/*
 * Opens the system share chooser for plain text or for a file exposed through a FileProvider
 * content URI. Failures are logged and reported with a short toast instead of being thrown.
 */
package com.example.cca.thirdparty

import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.example.cca.R
import java.io.File

private const val TAG = "ShareExtensions"

fun AppCompatActivity.shareText(text: String, subject: String? = null) {
    try {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            subject?.let { putExtra(Intent.EXTRA_SUBJECT, it) }
            putExtra(Intent.EXTRA_TEXT, text)
        }
        // The chooser always asks the user to pick a target, even when a default share app is set.
        startActivity(Intent.createChooser(intent, getString(R.string.share)))
    } catch (e: Exception) {
        Log.e(TAG, "shareText failed: ${e.message}")
        Toast.makeText(this, getString(R.string.share), Toast.LENGTH_SHORT).show()
    }
}

fun AppCompatActivity.shareImage(file: File, mimeType: String = "image/*") {
    if (!file.exists()) {
        Log.e(TAG, "shareImage: file does not exist — ${file.absolutePath}")
        Toast.makeText(this, getString(R.string.image_not_found_message), Toast.LENGTH_SHORT).show()
        return
    }
    try {
        // The authority must match a FileProvider declared with this package name plus
        // ".provider". A file outside its configured paths throws, and that failure is caught
        // below.
        val uri = FileProvider.getUriForFile(
            this,
            "${applicationContext.packageName}.provider",
            file
        )
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = mimeType
            putExtra(Intent.EXTRA_STREAM, uri)
            // The flag lets the receiving app read the content URI without having storage access
            // itself.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(intent, getString(R.string.share)))
    } catch (e: Exception) {
        Log.e(TAG, "shareImage failed: ${e.message}")
        Toast.makeText(this, getString(R.string.failed_to_share_image), Toast.LENGTH_SHORT).show()
    }
}
