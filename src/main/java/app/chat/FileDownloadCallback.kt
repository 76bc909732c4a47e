/*
 * Retrofit callback that writes a downloaded body to a file and reports the file's path to
 * onComplete. It reports an empty string instead when the call fails, the body is null, or the
 * body has no bytes.
 */
package app.chat

import app.chat.home.ChatMenuClickHandler
import java.io.File
import java.io.FileOutputStream
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FileDownloadCallback(
    private val outputFile: File,
    private val onComplete: ChatMenuClickHandler
) :
    Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) = onComplete("")

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) = response.body()?.let { body ->
        body.byteStream().toString()
        // Reads the whole body into memory in one go, so the whole response is held at once.
        val bytes = body.bytes()
        if (bytes.isEmpty()) {
            return@let onComplete("")
        }
        // Appends the downloaded bytes to the output file
        FileOutputStream(outputFile.path, true).use {
            it.write(bytes)
            it.flush()
            it.close()
            outputFile.length()
        }
        // The path is reported only after the stream has been written and closed.
        onComplete(outputFile.path)
    } ?: onComplete("")
}
