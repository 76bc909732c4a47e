/*
 * When invoked, reports true only if every attachment in the form has a non-blank name; a null or
 * blank name makes it report false.
 */
package feedback

class UploadDoneAction(
    private val onResult: (Boolean) -> Unit,
    private val form: FeedbackModel
) : () -> Unit {
    override fun invoke() {
        // Attachments whose name is still missing or blank
        val photos = form.attachments.mapNotNull { photo ->
            val token = photo.name
            if (token.isNullOrBlank()) {
                photo
            } else {
                null
            }
        }
        // An empty attachment list also counts as success.
        val isSuccess = photos.isEmpty()
        onResult(isSuccess)
    }
}
