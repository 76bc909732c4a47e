/*
 * Downloads text-to-speech audio for a piece of text and stores it as a single MP3 in the app
 * cache directory. getTTSAI wraps the asynchronous Retrofit call in a cancellable coroutine,
 * checks the response status, body and declared size, then hands the body to
 * writeResponseBodyToDisk. That method runs a pre-write check, a buffered copy with a running byte
 * cap, and a post-write check; an exception during writing deletes the partial file. Every failure
 * path resumes the caller with an empty string instead of throwing, so callers test the returned
 * path rather than catching errors.
 */
package com.example.cca.network.repository

import android.util.Log
import com.example.cca.CCApplication
import com.example.cca.network.ApiInterface
import com.example.cca.network.api.NetworkClient
import com.example.cca.network.api.NetworkHandler
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlin.coroutines.resume

/**
 * File helper for TTS audio downloads
 */
class FileHelper {
    private val tag = "FileHelper"
    /**
     * Shared API client; its textToVoiceAI builds the request that getTTSAI enqueues.
     */
    private val api: ApiInterface = NetworkClient.apiInterface
    private val networkHandler = NetworkHandler()

    /**
     * Convert text to speech audio file
     * @param content The text content to convert to speech
     * @return File path of the generated audio file, or empty string if failed
     */
    suspend fun getTTSAI(content: String): String {
        // Suspends until one of the two callbacks below resumes the continuation; each path inside
        // them resumes exactly once, with either the saved file path or an empty string.
        return suspendCancellableCoroutine { continuation ->
            val call = api.textToVoiceAI(content = content)

            // Cancelling the calling coroutine also cancels the HTTP call, so a stopped caller
            // does not keep the download running.
            continuation.invokeOnCancellation { call.cancel() }

            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // Non-2xx codes such as 404 or 500 end here without reading the body.
                    if (!response.isSuccessful) {
                        Log.e(tag, "getTTSAI response not successful: ${response.code()}")
                        continuation.resume("")
                        return
                    }

                    val body = response.body()
                    if (body == null) {
                        Log.e(tag, "getTTSAI response body is null")
                        continuation.resume("")
                        return
                    }

                    // contentLength() is -1 when the server sends no length, which passes this
                    // check; the running cap in copyStreamWithProgress still stops bodies over
                    // 52,428,800 bytes (50 × 1024 × 1024).
                    val contentLength = body.contentLength()
                    if (contentLength > 52_428_800L) {
                        Log.e(tag, "Audio file too large: $contentLength bytes")
                        body.close()
                        continuation.resume("")
                        return
                    }

                    // Every call writes to the same cache file name, so a new result replaces the
                    // previous audio; a failed delete is ignored because outputStream() truncates
                    // an existing file anyway.
                    val fileMp3 = File(CCApplication.appInstance.cacheDir, "cache_audio_ai.mp3")
                    if (fileMp3.exists()) {
                        try {
                            fileMp3.delete()
                        } catch (e: SecurityException) {
                            // Continue anyway
                        }
                    }

                    // The path is returned only after the copy and the non-empty file check both
                    // pass.
                    if (writeResponseBodyToDisk(body, fileMp3)) {
                        Log.d(tag, "getTTSAI response success")
                        continuation.resume(fileMp3.path)
                    } else {
                        Log.e(tag, "getTTSAI failed to write file")
                        continuation.resume("")
                    }
                }

                // Network errors, and calls cancelled through invokeOnCancellation, land here and
                // yield an empty path.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.e(tag, "getTTSAI network failure: ${t.message}")
                    continuation.resume("")
                }
            })
        }
    }

    /**
     * Returns true only when the body was fully copied and the file on disk is non-empty; any
     * exception from the copy, including the size-cap IOException, is logged and the partial file
     * removed.
     */
    private fun writeResponseBodyToDisk(body: ResponseBody, file: File): Boolean {
        return try {
            // The body is closed here because the use block below, which would otherwise close its
            // stream, is skipped.
            if (!validateWriteConditions(body, file)) { body.close(); return false }

            body.byteStream().use { inputStream ->
                file.outputStream().use { outputStream ->
                    copyStreamWithProgress(inputStream, outputStream, body.contentLength())
                }
            }

            // Runs after both use blocks have closed the streams, so the length it reads is the
            // final one.
            validateFileResult(file)
        } catch (e: Exception) {
            handleWriteError(e, file)
            false
        }
    }

    /**
     * Rejects an unwritable parent directory, too little free space, or a declared size over the
     * cap; a null parent skips the permission check.
     */
    private fun validateWriteConditions(body: ResponseBody, file: File): Boolean {
        val parentDir = file.parentFile
        if (parentDir != null && !parentDir.canWrite()) {
            Log.e(tag, "Cannot write to directory: ${parentDir.path}")
            return false
        }

        val expectedSize = body.contentLength()
        if (expectedSize > 0) {
            val availableSpace = parentDir?.freeSpace ?: 0L
            // Requires 50% headroom: a declared 10,000,000-byte body needs 15,000,000.0 bytes
            // free. A length of -1 or 0 skips this check, and with no parent directory free space
            // counts as 0, so any positive size fails.
            val requiredSpace = expectedSize * 1.5
            if (availableSpace < requiredSpace) {
                Log.e(tag, "Not enough disk space. Required: $requiredSpace, Available: $availableSpace")
                return false
            }
        }

        if (expectedSize > 52_428_800L) {
            Log.e(tag, "File size too large: $expectedSize bytes")
            return false
        }

        return true
    }

    private fun copyStreamWithProgress(
        inputStream: InputStream,
        outputStream: OutputStream,
        totalSize: Long
    ) {
        // Copies in 8 KiB chunks while counting bytes, so the cap holds mid-stream even when the
        // declared length was missing or wrong.
        val buffer = ByteArray(8192)
        var size: Int
        var totalBytesRead = 0L
        val startTime = System.currentTimeMillis()

        while (inputStream.read(buffer).also { size = it } != -1) {
            outputStream.write(buffer, 0, size)
            totalBytesRead += size

            // Log progress at each full megabyte
            if (totalBytesRead % (1024 * 1024) == 0L) {
                // Runs only when the running total is an exact multiple of 1,048,576 bytes. For
                // 2,097,152 of 5,242,880 bytes, progress is 2,097,152 × 100 / 5,242,880 = 40%;
                // with no known length it reports 0.
                val progress = if (totalSize > 0) (totalBytesRead * 100 / totalSize) else 0
                val currentTime = System.currentTimeMillis()
                // Whole megabytes × 1000 / elapsed milliseconds in integer math: 2 MB after 1,000
                // ms gives 2 MB/s, 1 MB after 1,500 ms gives 0.
                val speed = if (currentTime - startTime > 0)
                    (totalBytesRead / (1024 * 1024) * 1000) / (currentTime - startTime) else 0

                Log.d(tag, "Download progress: $progress% (${totalBytesRead/(1024*1024)}MB/${totalSize/(1024*1024)}MB) - ${speed}MB/s")
            }

            // The throw aborts the copy; writeResponseBodyToDisk catches it, deletes the partial
            // file and reports failure.
            if (totalBytesRead > 52_428_800L) {
                throw IOException("File size exceeded limit during download")
            }
        }

        outputStream.flush()
    }

    /**
     * A zero-length file counts as failure even when the copy finished without error.
     */
    private fun validateFileResult(file: File): Boolean {
        if (file.exists() && file.length() > 0) {
            Log.d(tag, "Audio file saved successfully: ${file.path}, size: ${file.length()} bytes")
            return true
        } else {
            Log.e(tag, "File was not created properly")
            return false
        }
    }

    private fun handleWriteError(e: Exception, file: File) {
        when (e) {
            is IOException -> Log.e(tag, "IOException while writing file: ${e.message}")
            is SecurityException -> Log.e(tag, "SecurityException while writing file: ${e.message}")
            else -> Log.e(tag, "Unexpected error while writing file: ${e.message}")
        }
        // A failed delete here is only logged and never rethrown.
        cleanupCorruptedFile(file)
    }

    private fun cleanupCorruptedFile(file: File) {
        if (file.exists()) {
            try {
                val deleted = file.delete()
                if (deleted) {
                    Log.d(tag, "Cleaned up corrupted file: ${file.path}")
                } else {
                    Log.w(tag, "Failed to delete corrupted file: ${file.path}")
                }
            } catch (e: Exception) {
                Log.w(tag, "Cannot delete corrupted file: ${e.message}")
            }
        }
    }
}
