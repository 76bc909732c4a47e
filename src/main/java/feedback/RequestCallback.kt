/*
 * Adapts a Zendesk request callback to a boolean lambda, reporting true when the request succeeds
 * and false on any error.
 */
package feedback

import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback

import zendesk.support.Request

class RequestCallback(private val callback: (Boolean) -> Unit) : ZendeskCallback<Request>() {
    override fun onSuccess(result: Request) {
        callback(true)
    }

    override fun onError(errorResponse: ErrorResponse) {
        errorResponse.reason
        callback(false)
    }
}
