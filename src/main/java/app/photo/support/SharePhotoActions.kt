/*
 * Runs the share-screen actions as a one-argument function object whose constructor mode picks the
 * behaviour. Mode 0 treats its argument as a uri and opens a share chooser for it, and every other
 * mode casts its argument to a View and hands it to the View overload. The save mode renders
 * activity.binding.imgAI to a JPEG in DCIM, through MediaStore from Q onward or as a plain file
 * before that. It then builds a mode-0 instance to share the saved uri. The toggle mode flips
 * activity.highResolution, which the next save reads to pick the JPEG quality.
 */
package app.photo.support

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.core.view.drawToBitmap

import com.example.cca.manager.ChatAnalytics
import com.example.cca.views.Home.MoreFeature.Photo.SharePhotoActivity

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

// Mode 0 shares a saved image uri, 1 saves the shown image, 2 closes the screen, any other toggles the quality.
class SharePhotoActions(
    private val activity: SharePhotoActivity,
    private val mode: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * The argument's type depends on the mode: mode 0 needs a Uri and every other mode needs a
     * View, so the cast throws ClassCastException for anything else.
     */
    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            0 -> {
                val uri = p1 as Uri
                try {
                    val sendIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_STREAM, uri)
                        putExtra(
                            Intent.EXTRA_TEXT,
                            "https://play.google.com/store/apps/details?id=newway.open.chatgpt.ai.chat.bot.free"
                        )
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        setDataAndType(uri, "image/*")
                    }

                    // The chooser gets a null title, so the system shows its default heading.
                    val shareIntent = Intent.createChooser(sendIntent, null)

                    // From Tiramisu onward the ResolveInfoFlags overload is used, and older
                    // releases use the int overload; both pass the same flag value.
                    val resInfoList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        activity.packageManager.queryIntentActivities(
                            sendIntent,
                            PackageManager.ResolveInfoFlags.of(128L)
                        )
                    } else {
                        activity.packageManager.queryIntentActivities(sendIntent, 128)
                    }

                    // Each app able to handle the send intent gets an explicit grant on the uri, so
                    // whichever one the user picks can read it.
                    for (resolveInfo in resInfoList) {
                        val packageName = resolveInfo.activityInfo.packageName
                        activity.grantUriPermission(
                            packageName,
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        )
                    }

                    // The persistable flag is put only on the chooser intent, not on the inner
                    // send intent.
                    shareIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
                    activity.startActivity(shareIntent)
                    // Sent only once the chooser has opened.
                    ChatAnalytics.send("prompt_image_share")

                } catch (e: Exception) {
                    // A failed share is shown to the user and sends no analytics event.
                    Toast.makeText(activity, e.localizedMessage ?: e.toString(), Toast.LENGTH_SHORT).show()
                }
                // Mode 0 returns Unit whether the share opened or the toast was shown.
                Unit
            }

            1 -> {
                // Modes 1, 2 and any other all go to the View overload, which returns Unit.
                this(p1 as View)
            }

            2 -> {
                this(p1 as View)
            }

            else -> {
                this(p1 as View)
            }
        }
    }

    /**
     * The mode-0 case is not listed here, so a mode-0 instance called with a View falls to the
     * else branch and toggles the quality.
     */
    operator fun invoke(view: View) {
        when (mode) {
            1 -> {
                // This code comes back with the permission result, and nothing in this class waits
                // for that result.
                val REQUEST_CODE = 1080

                val hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Saving through MediaStore needs no permission.
                    true
                } else {
                    // Below Q, a missing permission starts the request and this call ends without
                    // saving, so the user has to trigger the save again once it is granted.
                    if (activity.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(
                            activity,
                            arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            REQUEST_CODE
                        )
                        false
                    } else {
                        true
                    }
                }

                if (hasPermission) {
                    // This mode-0 instance shares the saved uri once the JPEG has been written.
                    val shareAction = SharePhotoActions(activity, 0)
                    // Millisecond timestamps keep names distinct between saves, but the file
                    // gets a .jpg name and MIME type to match the JPEG bytes.
                    val fileName = "${System.currentTimeMillis()}.jpg"

                    val fos: OutputStream?
                    val uri: Uri?

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val resolver: ContentResolver? = activity.contentResolver
                        // With no resolver, both uri and stream stay null, so the block at the end
                        // writes nothing.
                        if (resolver != null) {
                            val contentValues = ContentValues().apply {
                                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                                // RELATIVE_PATH puts the entry under the shared DCIM folder
                                // instead of the default Pictures location.
                                put(
                                    MediaStore.MediaColumns.RELATIVE_PATH,
                                    Environment.DIRECTORY_DCIM
                                )
                            }

                            uri = resolver.insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                contentValues
                            )
                            // If insert returns null, no stream is opened and the save is skipped
                            // without any message.
                            fos = uri?.let { resolver.openOutputStream(it) }
                        } else {
                            uri = null
                            fos = null
                        }
                    } else {
                        val dcimDir = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM
                        )
                        // mkdirs creates DCIM if it is missing, and its result is ignored because
                        // FileOutputStream fails anyway when the folder can't be made.
                        dcimDir.mkdirs()
                        val file = File(dcimDir, fileName)

                        // The authority must match a FileProvider declared for this package, or
                        // getUriForFile throws; the content uri lets other apps read the file
                        // without file-path access.
                        uri = FileProvider.getUriForFile(
                            activity,
                            "${activity.packageName}.provider",
                            file
                        )
                        fos = FileOutputStream(file)
                    }

                    // use closes the stream after compress and the share call, so the share
                    // chooser is started before the stream is closed.
                    fos?.use { outputStream ->
                        val quality = if (activity.highResolution) 100 else 90

                        // drawToBitmap captures the view as it is currently laid out, and it
                        // throws if the view has not been laid out yet.
                        activity.binding.imgAI
                            .drawToBitmap()
                            .compress(Bitmap.CompressFormat.JPEG, quality, outputStream)

                        // A null uri, possible only on the MediaStore path, skips sharing even
                        // though bytes were written.
                        if (uri != null) {
                            shareAction.invoke(uri)
                        }
                    }
                }
            }

            2 -> {
                // Mode 2 ends the screen and does nothing else.
                activity.finish()
            }

            else -> {
                // For example, a false value becomes true here, so the next save uses quality 100
                // instead of 90.
                activity.highResolution = !activity.highResolution
            }
        }
    }
}
