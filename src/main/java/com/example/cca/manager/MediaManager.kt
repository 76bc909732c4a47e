/*
 * Lets an AppCompatActivity take a photo with the camera or pick one or more images from the
 * system picker, and hands each result back as a local File through a callback. Three
 * activity-result launchers are registered as the object is built. Each open method stores its
 * callback in a field and then launches, and the launcher's result handler reads that field, so
 * only the most recent callback for a launcher receives the result. Picked content URIs are copied
 * into the app cache by getFileFromUri, with HEIC/HEIF images re-encoded as JPEG on API 28 and
 * later. Camera shots are written to a temp file in a capture_images folder that is shared through
 * a FileProvider.
 */
package com.example.cca.manager

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.example.cca.CCApplication
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * The launchers are registered in property initializers, and AndroidX rejects
 * registerForActivityResult once the activity has reached STARTED, so construct this object before
 * that, for example as an activity field or in onCreate.
 */
class MediaManager(private val activity: AppCompatActivity) {

    private val TAG = "MediaManager"

    /**
     * Each open call overwrites these callback fields, and they are never cleared after use, so a
     * pending result is delivered to whichever callback was stored last.
     */
    private var fileFromCameraCallback: ((File?) -> Unit)? = null
    private var fileFromGalleryCallback: ((File?) -> Unit)? = null
    private var multipleFilesFromGalleryCallback: ((List<File>) -> Unit)? = null

    /**
     * Holds the FileProvider URI passed to the camera as EXTRA_OUTPUT; it is set only by
     * openCameraForFile.
     */
    private var cameraUri: Uri? = null
    /**
     * Read by the camera result handler to check what the camera wrote. It keeps pointing at the
     * last capture until the next openCameraForFile call.
     */
    private var cameraFile: File? = null // Store the file reference

    // Max allowed images, configurable with a default of 2
    private var maxImagesAllowed = 2

    /**
     * Any result code other than RESULT_OK, such as a cancel, reports null. If no camera callback
     * is stored, the result is dropped.
     */
    private val fileImageLauncher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The try covers both the analytics call and the file checks, so a failure in
                // either one reaches the callback as null.
                try {
                    // send analytics
                    ChatAnalytics.send("capture_done")
                    
                    // Existence and size are checked because RESULT_OK alone does not prove the
                    // camera wrote to the output file.
                    val file = cameraFile // Using the stored file reference

                    fileFromCameraCallback?.let {
                        if (file != null && file.exists() && file.length() > 0) {
                            Log.d(TAG, "Camera file created: ${file.absolutePath}")
                            it(file)
                        } else {
                            Log.e(TAG, "Camera file not found")
                            it(null)
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error processing camera result: ${e.message}")
                    fileFromCameraCallback?.invoke(null)
                }
            } else {
                fileFromCameraCallback?.invoke(null)
            }
        }

    /**
     * A null URI means the picker closed without a choice. Analytics is sent only when both a URI
     * and a callback are present, and getFileFromUri can still pass null through.
     */
    private val filePickerLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        activity.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            uri?.let {
                fileFromGalleryCallback?.let { callback ->
                    ChatAnalytics.send("pick_done")
                    val file = getFileFromUri(it)
                    callback(file)
                }
            } ?: run {
                fileFromGalleryCallback?.invoke(null)
            }
        }

    /**
     * The multi-picker reads maxImagesAllowed each time it opens, so setMaxImagesAllowed sets the
     * limit of the next pick.
     */
    private val multipleFilePickerLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        activity.registerForActivityResult(
            object : ActivityResultContracts.PickMultipleVisualMedia(
                maxImagesAllowed
            ) {
                // The constructor argument is read once, when the launcher is built, while
                // maxImagesAllowed is still 2. Putting EXTRA_PICK_IMAGES_MAX here overwrites that
                // value with the current limit on every launch.
                override fun createIntent(context: Context, input: PickVisualMediaRequest) =
                    super.createIntent(context, input).putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxImagesAllowed)
            }
        ) { uris ->
            uris.takeIf { it.isNotEmpty() }?.let {
                // mapNotNull drops URIs that fail to convert, so the list can be shorter than what
                // was selected. For example, three picks with one failure yield two files.
                multipleFilesFromGalleryCallback?.invoke(it.mapNotNull { uri -> getFileFromUri(uri) })
            } ?: run {
                multipleFilesFromGalleryCallback?.invoke(emptyList())
            }
        }

    /**
     * Creates the output file, wraps it in a content URI, grants the camera read and write access,
     * stores the callback, then launches. A failure anywhere before the result arrives, including
     * in createImageFile or getUriForFile, calls back with null right away.
     */
    fun openCameraForFile(hasCrop: Boolean = false, callback: (File?) -> Unit) {
        try {
            val imageFile = createImageFile()

            cameraFile = imageFile // Store the reference to the file for later use

            // The authority must match a FileProvider declared as packageName plus ".provider",
            // and the file's folder must be covered by that provider's paths, or getUriForFile
            // throws.
            cameraUri = FileProvider.getUriForFile(
                activity,
                "${activity.packageName}.provider",
                imageFile
            )

            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }


            // The callback is stored before launch so the result handler can find it. Calling
            // again before a result arrives replaces both the callback and cameraFile.
            fileFromCameraCallback = callback
            fileImageLauncher.launch(intent)
        } catch (e: Exception) {
            Log.e(TAG, "Error opening camera: ${e.localizedMessage}")
            callback(null)
        }
    }

    /**
     * Only ActivityNotFoundException is caught here, in which case the callback gets null at once.
     */
    fun openGalleryForFile(hasCrop: Boolean = false, callback: (File?) -> Unit) {
        try {
            fileFromGalleryCallback = callback
            filePickerLauncher.launch(PickVisualMediaRequest(ImageOnly))
        } catch (_: ActivityNotFoundException) {
            callback(null)
        }
    }

    /**
     * A maxImages of zero or less returns without ever invoking the callback. With maxImages 3,
     * the stored limit becomes 3 and the multi-picker opens. With 1, the single picker opens
     * instead.
     */
    fun openGalleryForMultipleFiles(
        maxImages: Int = 1,
        callback: (List<File>) -> Unit
    ) {
        if (maxImages <= 0) return
        try {
            // The multi-picker opens with the stored limit.
            if (maxImages != maxImagesAllowed) {
                setMaxImagesAllowed(maxImages)
            }
            if (maxImages == 1) {
                // This replaces the same field that openGalleryForFile uses. listOfNotNull turns a
                // null file into an empty list and a real file into a one-item list.
                fileFromGalleryCallback = { file: File? ->
                    callback(listOfNotNull(file))
                }
                filePickerLauncher.launch(PickVisualMediaRequest(ImageOnly))
            } else {
                multipleFilesFromGalleryCallback = callback
                multipleFilePickerLauncher.launch(PickVisualMediaRequest(ImageOnly))
            }
        } catch (_: ActivityNotFoundException) {
            callback(emptyList())
        }
    }

    /**
     * Probes by creating test.tmp in filesDir, checking it, and deleting it. Any exception counts
     * as not writable. The result is used by createImageFile to choose between cacheDir and the
     * external files folder.
     */
    private fun isInternalStorageWritable(): Boolean {
        val state = try {
            val testFile = File(activity.filesDir, "test.tmp")
            testFile.createNewFile()
            // Because of short-circuiting, delete runs inside also only when the file exists, and
            // only after canWrite has been evaluated. The result of createNewFile is ignored, so a
            // leftover test.tmp still passes.
            testFile.exists() && testFile.canWrite().also {
                testFile.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

        return state
    }

    /**
     * createTempFile appends random digits to the JPEG_<millis>_ prefix and adds ".jpg", so two
     * calls in the same millisecond still get distinct files.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = System.currentTimeMillis()
        val imageFileName = "JPEG_${timeStamp}_"

        val storageDir: File = if (isInternalStorageWritable()) {
            File(CCApplication.getAppInstance().cacheDir, "capture_images")
        } else {
            File(CCApplication.getAppInstance().getExternalFilesDir(null), "capture_images")
        }

        if (!storageDir.exists()) {
            // The result of mkdirs is ignored. If the folder still does not exist, createTempFile
            // throws an IOException, which openCameraForFile catches.
            storageDir.mkdirs()
        }

        return File.createTempFile(imageFileName, ".jpg", storageDir)
    }

    // Sets the image limit
    fun setMaxImagesAllowed(max: Int) {
        this.maxImagesAllowed = max.coerceAtLeast(1) // Ensure it's at least 1
    }

    /**
     * Dispatches on the URI scheme. Content URIs are copied into cacheDir as
     * upload_<millis>_<random>.<ext>, file URIs return the same File or a JPEG copy, and other
     * schemes give null. Any exception is logged and yields null.
     */
    fun getFileFromUri(uri: Uri): File? {
        return try {
            when (uri.scheme) {
                ContentResolver.SCHEME_CONTENT -> {
                    // Try to get the original file name first
                    val originalFileName = getFileName(uri)
                    // The name is used only to detect HEIC and never becomes part of the temp file
                    // name. The fallback name has no extension, so only the MIME test can flag
                    // HEIC for it.
                    val fileName = originalFileName ?: "temp_${System.currentTimeMillis()}"
                    
                    // Check if the original file is HEIC format
                    val mimeType = CCApplication.getAppInstance().contentResolver.getType(uri)
                    // For example, MIME type "image/heif" gives true, and so does a null MIME type
                    // with a display name of "IMG_1.HEIC".
                    val isHeicFormat = isHeicMimeType(mimeType) || isHeicFile(fileName)
                    
                    // If it's HEIC, use .jpg extension for the temporary file
                    val fileExtension = if (isHeicFormat) "jpg" else getFileExtension(uri)
                    
                    val tempFile = File.createTempFile(
                        "upload_${System.currentTimeMillis()}_",
                        ".$fileExtension",
                        CCApplication.getAppInstance().cacheDir
                    )

                    // If it's HEIC, convert it to JPEG
                    if (isHeicFormat) {
                        // On failure the temp file is removed and no file is returned.
                        if (!convertHeicUriToJpg(uri, tempFile)) {
                            tempFile.delete()
                            return null
                        }
                    } else {
                        // For other formats, copy as-is
                        CCApplication.getAppInstance().contentResolver.openInputStream(uri)?.use { input ->
                            tempFile.outputStream().use { output ->
                                input.copyTo(output)
                            }
                        }
                    }

                    Log.d(TAG, "Created temp file: ${tempFile.absolutePath}")
                    tempFile
                }

                ContentResolver.SCHEME_FILE -> {
                    // A null path makes the whole function return null through the elvis
                    // expression.
                    val file = File(uri.path ?: return null)
                    // Check if the file is HEIC format and convert if needed
                    if (isHeicFile(file.name)) {
                        // convertHeicToJpg returns the original file when conversion fails or is
                        // unsupported, so callers can receive a .heic file from this branch.
                        convertHeicToJpg(file)
                    } else {
                        file
                    }
                }

                else -> {
                    Log.e(TAG, "Unsupported URI scheme: ${uri.scheme}")
                    null
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error converting Uri to File: ${e.message}")
            null
        }
    }

    /**
     * Queries every column and reads DISPLAY_NAME from the first row. It returns null when the
     * query gives no cursor, the cursor is empty, or the column is absent.
     */
    private fun getFileName(uri: Uri): String? {
        var fileName: String? = null
        CCApplication.getAppInstance().contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (nameIndex != -1) {
                    fileName = cursor.getString(nameIndex)
                }
            }
        }
        return fileName
    }

    /**
     * Maps the reported MIME type to a file extension, and a null or unlisted type becomes "jpg".
     * For example, "image/png" gives "png" and "image/bmp" gives "jpg".
     */
    private fun getFileExtension(uri: Uri): String {
        val mimeType = CCApplication.getAppInstance().contentResolver.getType(uri) ?: return "jpg"
        return when (mimeType) {
            "image/jpeg", "image/jpg" -> "jpg"
            "image/png" -> "png"
            "image/gif" -> "gif"
            "image/webp" -> "webp"
            else -> "jpg"
        }
    }

    /**
     * Case-insensitive suffix check, so "photo.HEIF" gives true and "heic.png" gives false.
     */
    private fun isHeicFile(fileName: String): Boolean {
        return fileName.lowercase().endsWith(".heic") || fileName.lowercase().endsWith(".heif")
    }

    /**
     * Matches a substring of the lowercased MIME type, so "image/heic-sequence" also counts, while
     * a null type gives false.
     */
    private fun isHeicMimeType(mimeType: String?): Boolean {
        return mimeType?.lowercase()?.let { 
            it.contains("heic") || it.contains("heif") 
        } ?: false
    }

    /**
     * On API 28 and later, decodes the file with ImageDecoder and writes it as a new
     * converted_<millis>_ JPEG in cacheDir. The input file is left untouched. On older APIs, or
     * after any exception, the input file itself is returned.
     */
    private fun convertHeicToJpg(heicFile: File): File {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Use modern ImageDecoder for API 28+
                val source = android.graphics.ImageDecoder.createSource(heicFile)
                val bitmap = android.graphics.ImageDecoder.decodeBitmap(source)
                
                val jpgFile = File.createTempFile(
                    "converted_${System.currentTimeMillis()}_",
                    ".jpg",
                    CCApplication.getAppInstance().cacheDir
                )
                
                // The quality value 90 is on the 0 to 100 JPEG scale. The boolean returned by
                // compress is not checked.
                FileOutputStream(jpgFile).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                }
                
                Log.d(TAG, "HEIC file converted to JPG: ${jpgFile.absolutePath}")
                jpgFile
            } else {
                // For older APIs, HEIC is not supported, just return the original file
                Log.w(TAG, "HEIC conversion not supported on API ${Build.VERSION.SDK_INT}")
                heicFile
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error converting HEIC file: ${e.message}")
            heicFile // Return original file if conversion fails
        }
    }

    /**
     * Writes into the file created by getFileFromUri and returns false only when an exception is
     * thrown, in which case the caller deletes that file. Below API 28 the raw HEIC bytes are
     * copied into the .jpg-named file and true is returned.
     */
    private fun convertHeicUriToJpg(uri: Uri, outputFile: File): Boolean {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Use modern ImageDecoder for API 28+
                val source = android.graphics.ImageDecoder.createSource(
                    CCApplication.getAppInstance().contentResolver,
                    uri
                )
                val bitmap = android.graphics.ImageDecoder.decodeBitmap(source)
                
                FileOutputStream(outputFile).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                }
                
                Log.d(TAG, "HEIC URI converted to JPG: ${outputFile.absolutePath}")
                true
            } else {
                // For older APIs, HEIC is not supported, copy as-is
                Log.w(TAG, "HEIC conversion not supported on API ${Build.VERSION.SDK_INT}, copying original")
                CCApplication.getAppInstance().contentResolver.openInputStream(uri)?.use { input ->
                    outputFile.outputStream().use { output ->
                        input.copyTo(output)
                    }
                }
                true
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error converting HEIC URI: ${e.message}")
            false
        }
    }
}
