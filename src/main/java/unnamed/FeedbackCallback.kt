/*
 * Turns one function-typed callback into several feedback-fragment actions, picked by the id fixed
 * at construction. The generic invoke casts its argument according to id: ids 1 and 2 expect a
 * View and either dismiss or submit, while every other id expects a Boolean send result. A failed
 * send shows a retry prompt only while the fragment has an activity and is added.
 */
package unnamed

import android.view.View
import android.widget.Toast
import dialog.PromptDialog

class FeedbackCallback(
    val fragment: FeedbackFragment,
    val id: Int,
) : (Any?) -> Unit {
    fun onSendResult(success: Boolean) {
        // Id 0 closes the fragment and tells the listener on success, while other ids treat
        // success as one step and go on to sendTicket.
        when (id) {
            0 -> if (success) {
                fragment.dismissAllowingStateLoss()
                fragment.listener?.sentFeedbackSuccessfully()
            } else if (fragment.getActivity() != null || fragment.isAdded) {
                if (fragment.getActivity() != null && fragment.isAdded) {
                    val dialog = PromptDialog(fragment.requireContext())
                    dialog.setTitleText("Send failed")
                    dialog.setNegativeText("No")
                    dialog.positiveText = "Retry!"
                    dialog.positiveButton?.text = "Retry!"
                    dialog.onPositiveClick = RetryAction(fragment, 1)
                    dialog.positiveLayout?.visibility = View.VISIBLE
                    dialog.show()
                }
            }
            else -> if (success) {
                fragment.sendTicket()
            } else if (fragment.getActivity() != null && fragment.isAdded) {
                val dialog = PromptDialog(fragment.requireContext())
                dialog.setTitleText("Send failed")
                dialog.setNegativeText("No")
                dialog.positiveText = "Retry!"
                dialog.positiveButton?.text = "Retry!"
                dialog.onPositiveClick = RetryAction(fragment, 0)
                dialog.positiveLayout?.visibility = View.VISIBLE
                dialog.show()
            }
        }
    }

    fun invoke(view: View) {
        when (id) {
            1 -> fragment.dismissAllowingStateLoss()
            else -> fragment.submit()
        }
    }

    override fun invoke(value: Any?) {
        when (id) {
            // A null or non-Boolean argument fails this cast and throws.
            0 -> onSendResult(value as Boolean)
            1 -> invoke(value as View)
            2 -> invoke(value as View)
            else -> onSendResult(value as Boolean)
        }
    }
}
