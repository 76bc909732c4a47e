/*
 * Writes the downloaded bitmap as a JPEG into the public DCIM folder, then launches a coroutine
 * that runs the callback through awaitResumed once the activity is resumed. The bitmap comes from
 * the holder that DownloadImageAction fills, and the quality choice comes from the activity's view
 * model. On Android Q and later the file goes through MediaStore; earlier versions write it
 * directly and ask the media scanner to index it.
 */
package app.photo.support

import android.content.ContentValues
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.home.ui.ResumeTracker
import com.example.cca.views.Home.MoreFeature.Photo.ResultActivity
import kotlinx.coroutines.launch
import java.io.File
import kotlin.jvm.internal.Ref

internal class SaveBitmapAction(
    private val bitmapRef: Ref.ObjectRef<Bitmap?>,
    private val activity: ResultActivity,
    private val tracker: ResumeTracker,
    private val block: () -> Unit,
) : (ResultActivity) -> Unit {
    override fun invoke(value: ResultActivity) {
        // A null bitmap returns here, so no save, toast or callback coroutine happens.
        val bitmap = bitmapRef.element ?: return
        if (activity.hasStoragePermission()) {
            // The name is milliseconds since epoch, e.g. 1700000000000.jpg, so saves in different
            // milliseconds don't collide.
            val fileName = System.currentTimeMillis().toString() + ".jpg"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val contentResolver = activity.contentResolver
                if (contentResolver != null) {
                    val contentValues = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                        put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                        // RELATIVE_PATH places the entry under DCIM in shared storage; the column
                        // only exists from Q.
                        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                    }
                    // If insert or openOutputStream returns null, the write is skipped with no
                    // message.
                    contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)?.let { uri ->
                        contentResolver.openOutputStream(uri)?.use { outputStream ->
                            val quality = if (!activity.viewModel.isHighQuality) 90 else 100
                            // Data is JPEG, matching the name and MIME type; quality is
                            // 100 for high, else 90.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                            outputStream.flush()
                            outputStream.close()
                        }
                    }
                }
            } else {
                val dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                val appDir = File(dcimDir.toString())
                // mkdirs also creates missing parent folders.
                if (!appDir.exists()) appDir.mkdirs()
                val currentFile = File(dcimDir, fileName)
                currentFile.toString()
                currentFile.setLastModified(System.currentTimeMillis())
                currentFile.exists()
                // An existing file of the same name is never overwritten; the else branch only
                // shows a toast.
                if (!currentFile.exists()) {
                    currentFile.outputStream().use { outputStream ->
                        val quality = if (!activity.viewModel.isHighQuality) 90 else 100
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                        outputStream.flush()
                        outputStream.close()
                        val filePath = currentFile.path
                        // Scanning registers the new file with the media store so galleries list
                        // it; no completion listener is passed.
                        MediaScannerConnection.scanFile(activity, arrayOf(filePath), null, null as MediaScannerConnection.OnScanCompletedListener?)
                    }
                } else {
                    Toast.makeText(activity, "File not found", Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            // The callback coroutine below still launches after this toast.
            Toast.makeText(activity, "Permission failed!!!", Toast.LENGTH_SHORT).show()
        }
        val coroutineScope = activity.lifecycleScope
        // lifecycleScope cancels this coroutine if the activity is destroyed before it resumes.
        coroutineScope.launch { activity.awaitResumed(tracker, block) }
    }
}
