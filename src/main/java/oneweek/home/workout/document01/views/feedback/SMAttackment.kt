/*
 * Wraps one image Uri as a Zendesk Support attachment. upload sends the file at the Uri's path,
 * named by its last path component and typed by its extension, and keeps the returned token in
 * response. delete removes the attachment by that token, so it reaches the server only after a
 * successful upload. Both methods report completion through a callback that carries no success
 * flag, so callers check response to learn the outcome.
 */
package oneweek.home.workout.document01.views.feedback

import android.net.Uri
import android.util.Log
import android.webkit.MimeTypeMap
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import java.io.File
import zendesk.support.Support
import zendesk.support.UploadResponse

class SMAttackment(val image: Uri) {
    var response: String? = null
    fun upload(callback: () -> Unit) {
        // The MIME type comes from the path's extension, e.g. .../photo.jpg gives image/jpeg.
        val mimeType = getMimeType(image.path)
        // When the path or the upload provider is null, nothing is sent and the callback is not
        // invoked.
        image.path?.let { path ->
            Support.INSTANCE.provider()?.uploadProvider()?.uploadAttachment(
                path.lastComponent(),
                File(path),
                mimeType,
                object : ZendeskCallback<UploadResponse>() {
                    override fun onSuccess(result: UploadResponse?) {
                        Log.e("SMAttackment", "upload success")
                        // The stored token is what delete later needs, and an error leaves
                        // response unchanged.
                        response = result?.token
                        callback()
                    }

                    override fun onError(error: ErrorResponse?) {
                        Log.e("SMAttackment ", "error = ${error?.reason}")
                        callback()
                    }
                })
        }
    }

    fun delete(callback: () -> Unit) {
        val token = response
        if (token != null) {
            // Without an upload provider the callback is not invoked
            Support.INSTANCE.provider()?.uploadProvider()?.deleteAttachment(token, object : ZendeskCallback<Void>() {
                override fun onSuccess(v: Void?) {
                    callback()
                }

                override fun onError(error: ErrorResponse?) {
                    callback()
                }
            })
            return
        }
        // No token means there is nothing on the server to delete, so completion is reported at
        // once.
        callback()
    }

    private fun getMimeType(url: String?): String {
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        // A missing or unknown extension falls back to PNG.
        return if (!extension.isNullOrEmpty()) {
            val mime = MimeTypeMap.getSingleton()
            mime.getMimeTypeFromExtension(extension) ?: "image/png"
        } else "image/png"
    }
}
