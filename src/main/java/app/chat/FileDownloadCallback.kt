package app.chat

import app.chat.home.ChatMenuClickHandler
import java.io.File
import java.io.FileOutputStream
import n4.h_2
import n4.k_2
import n4.z0_2
import okhttp3.ResponseBody

/**
 * Receives a downloaded body and hands the saved file path to onComplete, or an empty string when
 * the download failed or had no body.
 */
class FileDownloadCallback(
    private val outputFile: File,
    private val onComplete: ChatMenuClickHandler
) :
    k_2<ResponseBody> {
    override fun onFailure(call: h_2<ResponseBody>, t: Throwable) = onComplete("")

    override fun onResponse(call: h_2<ResponseBody>, response: z0_2<ResponseBody>) = response.b?.let { body ->
        body.byteStream().toString()
        val bytes = body.bytes()
        if (bytes.isEmpty()) {
            onComplete("")
        }
        // Appends the downloaded bytes to the output file
        FileOutputStream(outputFile.path, true).use {
            it.write(bytes)
            it.flush()
            it.close()
            outputFile.length()
        }
        onComplete(outputFile.path)
    } ?: onComplete("")
}
