package unnamed

import android.view.View

/**
 * The retry button of a failed send: id 0 submits the form again (uploads and ticket), id 1 sends
 * the ticket again.
 */
class RetryAction(private val fragment: FeedbackFragment, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (id) {
            1 -> fragment.sendTicket()
            else -> fragment.submit()
        }
    }
}
