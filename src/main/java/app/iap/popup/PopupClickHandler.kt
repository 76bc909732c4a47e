/*
 * Handles a click on the popup. Mode 0 logs the dismissal, calls ChatAnalytics.cancelIap and
 * closes the holder's activity. Any other mode logs the click and, with a network connection,
 * shows resumeTracker and logs and buys the first product; without one it shows a toast.
 */
package app.iap.popup

import android.view.View
import android.widget.Toast
import com.example.cca.manager.ChatAnalytics
import com.example.cca.views.IAP.IAPNew1Activity

class PopupClickHandler(
    val fragment: IapDialogFragment,
    val mode: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (mode) {
            0 -> {
                ChatAnalytics.clickButton("dismiss_PopupIapNew1")
                ChatAnalytics.cancelIap()
                fragment.activityHolder?.let { IAPNew1Activity.closeActivity(it.activity) }
            }
            else -> {
                ChatAnalytics.send("weekly_sub_popup_iap_new_1_click")

                // With no activityHolder, only the analytics event is sent.
                fragment.activityHolder?.let { holder ->
                    val activity = holder.activity

                    if (activity.isNetworkAvailable(activity)) {
                        activity.resumeTracker?.show(activity.supportFragmentManager)
                        // products.first() throws NoSuchElementException when the list is empty,
                        // before billing is reached.
                        ChatAnalytics.iapContinueClicked(activity.products.first().id)
                        activity.billing?.buy(activity, activity.products.first())
                    } else {
                        Toast.makeText(
                            activity,
                            "No internet connection!",
                            Toast.LENGTH_LONG
                        ).show()
                    }

                }

            }
        }
    }

}
