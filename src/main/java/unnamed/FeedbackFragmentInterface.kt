/*
 * Callback that reports feedback was sent successfully.
 */
package unnamed

interface FeedbackFragmentInterface {
    fun sentFeedbackSuccessfully()
}
