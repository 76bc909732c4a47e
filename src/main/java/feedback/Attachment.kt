package feedback

import android.net.Uri

/**
 * A picked photo for the feedback ticket; token and name are set once its upload succeeds.
 */
class Attachment(val uri: Uri) {
    var token: String? = null
    var name: String? = null
}
