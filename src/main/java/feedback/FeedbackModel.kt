/*
 * Holds one feedback form's fields; attachments is a mutable list filled in place.
 */
package feedback

class FeedbackModel {
    var email = ""
    var content = ""
    val extraInfo: Map<String, String>? = null
    var projectId = ""
    var tag = ""
    val attachments = ArrayList<Attachment>()
}
