/*
 * Detects new screenshots by watching the external images collection in MediaStore and reporting
 * the file path of a matching image to one listener. startListening registers a content observer
 * whose callbacks run on the main thread. Each change cancels the previous query job and starts a
 * new IO query that reads only the newest image. The image is kept if it was added within the last
 * ten seconds and its path or name mentions a screenshot, then repeats are debounced before the
 * path is posted back on Main. stopListening unregisters the observer, drops the listener and
 * cancels the pending query.
 */
package com.example.cca.manager

import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ScreenshotManager(private val context: Context) {


    private val tag = "ScreenshotManager"
    private var contentObserver: ContentObserver? = null
    private var listener: ((String) -> Unit)? = null
    /**
     * Wall-clock millis of the last delivered screenshot, paired with lastProcessedPath; both are
     * read and written only inside synchronized(this).
     */
    private var lastProcessedTime: Long = 0
    private val debounceTime = 1000L // 1 second debounce time
    private var lastProcessedPath: String? = null

    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Only the latest MediaStore query is tracked; each change notification and stopListening
     * cancel it.
     */
    private var queryJob: Job? = null

    fun startListening(onScreenshotCaptured: (String) -> Unit) {
        listener = onScreenshotCaptured

        // A second call while registered only swaps the listener; the observer is built and
        // registered once until stopListening clears it.
        if (contentObserver == null) {
            // A main-looper handler makes onChange, and so the cancel-and-replace of queryJob, run
            // on the main thread.
            val handler = Handler(Looper.getMainLooper())
            contentObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean, uri: Uri?) {
                    super.onChange(selfChange, uri)
                    handleContentChange(uri)
                }
            }

            try {
                // Passing true also delivers changes for descendant URIs, such as single image
                // rows under the collection.
                context.contentResolver.registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    true,
                    contentObserver!!
                )
                Log.d(tag, "Screenshot detection started")
            } catch (e: Exception) {
                Log.e(tag, "Failed to register content observer: ${e.message}")
            }
        }
    }

    fun stopListening() {
        contentObserver?.let {
            try {
                context.contentResolver.unregisterContentObserver(it)
                Log.d(tag, "Screenshot detection stopped")
            } catch (e: Exception) {
                Log.e(tag, "Failed to unregister content observer: ${e.message}")
            }
        }
        contentObserver = null
        // The block launched on Main reads listener when it runs, so clearing it here turns a
        // delivery still pending into a no-op.
        listener = null
        queryJob?.cancel()
    }

    private fun handleContentChange(uri: Uri?) {
        queryJob?.cancel() // huỷ job cũ nếu có
        // The blocking query runs on IO, and the returned job is kept so the next change can
        // cancel it.
        queryJob = scope.launch(Dispatchers.IO) {
            try {
                val projection = arrayOf(
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_ADDED
                )

                // There is no selection and rows are sorted newest first; only the first row is
                // read, so each change considers just the most recently added image.
                val cursor: Cursor? = context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    "${MediaStore.Images.Media.DATE_ADDED} DESC"
                )

                cursor?.use {
                    if (it.moveToFirst()) {
                        val nameColumn = it.getColumnIndex(MediaStore.Images.Media.DATA)
                        val displayNameColumn = it.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
                        val dateAddedColumn = it.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)

                        // getColumnIndex returns -1 for an absent column; path and date are
                        // required, while a missing display name becomes an empty string.
                        if (nameColumn >= 0 && dateAddedColumn >= 0) {
                            val imagePath = it.getString(nameColumn)
                            val displayName = if (displayNameColumn >= 0) it.getString(displayNameColumn) else ""
                            val dateAdded = it.getLong(dateAddedColumn)

                            // DATE_ADDED is in seconds, so the clock is cut to seconds too.
                            // Example: added at 500 and now 508 gives 8 and passes; now 511 gives
                            // 11 and the image is ignored.
                            val currentTime = System.currentTimeMillis() / 1000
                            if (currentTime - dateAdded <= 10 && isScreenshot(imagePath, displayName)) {
                                handleDetectedScreenshot(imagePath)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(tag, "Error querying media store: ${e.message}")
            }
        }
    }

    /**
     * Case-insensitive substring test on both path and name; a null value counts as empty and
     * cannot match. Example: "/Pictures/Screenshots/a.png" lowercases to text containing
     * "screenshot", so it returns true.
     */
    private fun isScreenshot(path: String?, name: String?): Boolean {
        val lowercasePath = path?.lowercase() ?: ""
        val lowercaseName = name?.lowercase() ?: ""

        return lowercasePath.contains("screenshot") ||
               lowercaseName.contains("screenshot") ||
               lowercasePath.contains("screen_shot") ||
               lowercaseName.contains("screen_shot")
    }

    private suspend fun handleDetectedScreenshot(path: String) {
        // Check and update share one lock, so two IO queries finishing together cannot both pass
        // for the same path. Same path seen at 5000 ms and again at 5600 ms gives 600, which is
        // under 1000, so it returns; a different path always passes.
        synchronized(this) {
            if (path == lastProcessedPath &&
                System.currentTimeMillis() - lastProcessedTime < debounceTime) {
                return
            }

            lastProcessedPath = path
            lastProcessedTime = System.currentTimeMillis()
        }

        val file = File(path)
        // The path is delivered only if the file is present on disk now; the debounce state is
        // updated either way.
        if (file.exists()) {
            Log.d(tag, "Screenshot detected: $path")

            // Delivery switches back to Main so the callback runs on the UI thread.
            scope.launch(Dispatchers.Main) {
                listener?.invoke(path)
            }
        }
    }
}
