package feedback

import model.Attachment

class FeedbackModel {
    var email = ""
    var content = ""
    val extras: Map<*, *>? = null
    var projectId = ""
    /**
     * UploadDoneAction reads each attachment's name here before it reports success.
     */
    val attachments = ArrayList<Attachment>()
}
