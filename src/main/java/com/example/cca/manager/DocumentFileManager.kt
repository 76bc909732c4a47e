/*
 * Lets an activity pick one document with the system picker, copy it into an app-private
 * "documents" folder and get back a PickerItem for the copy. It can also open a stored file in
 * another app. openDocumentPicker stores the caller's callback and launches the picker. The
 * launcher registered at construction routes the result through handleDocumentPickerResult to
 * processDocumentUri, which reads the name, size and MIME type, checks the size limit, copies the
 * file and builds the item. The pending callback is shared state that is cleared after each
 * result, so only one pick can be outstanding at a time.
 */
package com.example.cca.manager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.example.cca.thirdparty.input_view.model.PickerItem
import com.example.cca.thirdparty.input_view.model.overSize
import java.io.File
import java.io.FileOutputStream

class DocumentFileManager(private val activity: AppCompatActivity) {
    
    companion object {
        private const val CACHE_FOLDER_NAME = "documents"
        /**
         * 10 * 1024 * 1024 = 10,485,760 bytes, compared against the size the provider reports.
         */
        private const val MAX_FILE_SIZE = 10 * 1024 * 1024L // 10MB max file size
    }
    
    private val tag = "DocumentFileManager"
    /**
     * Holds the callback between launch and result. A second call before the result replaces it,
     * so only the latest caller is answered.
     */
    private var documentPickerCallback: ((PickerItem?) -> Unit)? = null
    private var multipleDocumentPickerCallback: ((List<PickerItem>) -> Unit)? = null
    
    /**
     * registerForActivityResult must run before the activity is started, so this manager has to be
     * constructed early, for example as a field initializer of the activity.
     */
    private val documentPickerLauncher: ActivityResultLauncher<Intent> = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleDocumentPickerResult(result)
    }
    
    fun openDocumentPicker(
        mineTypes : Array<String>,
        callback: (PickerItem?) -> Unit
    ) {
        try {
            documentPickerCallback = callback
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                // The wildcard type lets any document through, and EXTRA_MIME_TYPES then narrows
                // the choices to the caller's list.
                type = "*/*"
                putExtra(Intent.EXTRA_MIME_TYPES, mineTypes)
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
            }
            documentPickerLauncher.launch(intent)
        } catch (e: Exception) {
            Log.e(tag, "Error opening document picker", e)
            // If the launch fails, the caller is answered at once with null and the picker result
            // never arrives.
            callback(null)
        }
    }
    
    /**
     * Each branch invokes the stored callback exactly once, passing null for cancellation or a
     * missing URI.
     */
    private fun handleDocumentPickerResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val uri = result.data?.data
            if (uri != null) {
                processDocumentUri(uri) { pickerItem ->
                    documentPickerCallback?.invoke(pickerItem)
                }
            } else {
                documentPickerCallback?.invoke(null)
            }
        } else {
            documentPickerCallback?.invoke(null)
        }
        // This is safe to clear here because processDocumentUri calls back synchronously, so the
        // callback has already run.
        documentPickerCallback = null
    }
    
    private fun processDocumentUri(uri: Uri, callback: (PickerItem?) -> Unit) {
        try {
            val documentInfo = getDocumentInfo(uri)
            if (documentInfo == null) {
                callback(null)
                return
            }
            
            // For example, a 12 MB file (12,582,912 bytes) exceeds 10,485,760 and yields
            // overSize(). A size of 0, reported when the size column is missing, passes the check.
            if (documentInfo.size > MAX_FILE_SIZE) {
                callback(overSize())
                return
            }

            val cachedFile = copyDocumentToCache(uri, documentInfo.name)
            if (cachedFile == null) {
                callback(null)
                return
            }
            
            // The id combines the current millis with the hash of the cached path, and the MIME
            // type becomes "" when the provider reports none.
            val pickerItem = PickerItem(
                "doc_${System.currentTimeMillis()}_${cachedFile.absolutePath.hashCode()}",
                documentInfo.name,
                getFileExtension(documentInfo.name),
                0,
                cachedFile.absolutePath,
                documentInfo.mimeType ?: "",
                documentInfo.size
            )
            
            Log.d(tag, "Document processed: ${pickerItem.name}, size: ${pickerItem.size}, mimeType: ${pickerItem.mimeType}")
            callback(pickerItem)
            
        } catch (e: Exception) {
            Log.e(tag, "Error processing document URI", e)
            callback(null)
        }
    }
    
    data class DocumentInfo(
        val name: String,
        val size: Long,
        val mimeType: String?
    )
    
    /**
     * Only content URIs are read, and other schemes give null. The name defaults to "unknown_file"
     * and the size to 0 when the cursor lacks those columns or has no rows.
     */
    private fun getDocumentInfo(uri: Uri): DocumentInfo? {
        var name = "unknown_file"
        var size = 0L
        
        try {
            if (uri.scheme == "content") {
                val cursor = activity.contentResolver.query(uri, null, null, null, null)
                cursor?.use {
                    if (it.moveToFirst()) {
                        val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (nameIndex >= 0) {
                            name = it.getString(nameIndex) ?: "unknown_file"
                        }
                        val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
                        if (sizeIndex >= 0) {
                            size = it.getLong(sizeIndex)
                        }
                    }
                }
            } else {
                return null
            }
        } catch (e: Exception) {
            Log.e(tag, "Error getting document info", e)
            return null
        }
        
        /**
         * The MIME type comes from a separate resolver call and may be null.
         */
        return try {
            val mimeType = activity.contentResolver.getType(uri)
            DocumentInfo(name, size, mimeType)
        } catch (e: Exception) {
            Log.e(tag, "Error getting document info", e)
            null
        }
    }
    
    private fun copyDocumentToCache(uri: Uri, fileName: String): File? {
        return try {
            val cacheDir = File(activity.filesDir, CACHE_FOLDER_NAME)
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            
            // Taking File(...).name drops any directory parts, so "a/b/report.pdf" becomes
            // "report.pdf". An empty name, "." or ".." falls back to "unknown_file".
            val localName = File(fileName).name
                .takeUnless { it.isEmpty() || it == "." || it == ".." } ?: "unknown_file"
            var file = File(cacheDir, localName)
            

            // On a name clash the current millis is appended before the extension, as in
            // "report.pdf" → "report_<millis>.pdf". A name without a dot keeps its whole name and
            // gets no extension.
            if (file.exists()) {
                val nameWithoutExt = localName.substringBeforeLast(".")
                val extension = if (localName.contains(".")) ".${localName.substringAfterLast(".")}" else ""
                file = File(cacheDir, "${nameWithoutExt}_${System.currentTimeMillis()}${extension}")
            }

            // The canonical-path prefix check rejects any name that resolves outside the documents
            // folder.
            if (!file.canonicalPath.startsWith(cacheDir.canonicalPath + File.separator)) {
                Log.e(tag, "Document name resolves outside of the documents folder")
                return null
            }
            
            activity.contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(file).use { output ->
                    input.copyTo(output)
                }
            }
            

            Log.d(tag, "Document copied to: ${file.absolutePath}")
            file
        } catch (e: Exception) {
            Log.e(tag, "Error copying document to cache", e)
            null
        }
    }
    
    /**
     * For example, "Report.PDF" gives "pdf". ".bashrc" has its dot at index 0, and "file." ends
     * with its dot, so both give "unknown".
     */
    private fun getFileExtension(fileName: String): String {
        return try {
            val lastDot = fileName.lastIndexOf('.')
            if (lastDot > 0 && lastDot < fileName.length - 1) {
                fileName.substring(lastDot + 1).lowercase()
            } else {
                "unknown"
            }
        } catch (e: Exception) {
            "unknown"
        }
    }

    /**
     * Builds a content URI through the FileProvider with authority "<package>.provider", which
     * must cover this path. Otherwise getUriForFile throws, and the exception is not caught here.
     */
    fun openFile(filePath: String, activity: Activity) {
        if (filePath.isEmpty()) return

        val file = File(filePath)

        val uri = FileProvider.getUriForFile(
            activity,
            "${activity.packageName}.provider",
            file
        )

        val mime = activity.contentResolver.getType(uri)

        val intent = Intent().apply {
            action = Intent.ACTION_VIEW
            setDataAndType(uri, mime)
            // The flag lets the receiving viewer app read the URI without the file being exposed
            // directly.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        activity.startActivity(intent)
    }



}
