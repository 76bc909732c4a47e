package feedback

import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import zendesk.support.UploadResponse

/**
 * Records an upload's token on its attachment; success or not, the upload counts as finished.
 */
class AttachmentUploadCallback(
    private val attachment: Attachment,
    private val onFinished: () -> Unit
) : ZendeskCallback<UploadResponse>() {
    override fun onSuccess(result: UploadResponse?) {
        attachment.token = result?.token
        attachment.name = result?.token?.let { attachment.uri.lastPathSegment }
        onFinished()
    }

    override fun onError(error: ErrorResponse?) {
        onFinished()
    }
}
