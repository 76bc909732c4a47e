/*
 * Handles taps on the purchase screen, and each instance acts on the control chosen by its index.
 * Index 0 records a dismissal and shows a dialog with the price text that the billing listener
 * loaded. In that dialog, continuing starts a purchase and exiting closes the screen. Index 1 buys
 * the last entry of activity.products when a network is available. Index 2 opens the terms page in
 * an external viewer, and any other index opens the privacy page.
 */
package app.iap

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import com.example.cca.manager.ChatAnalytics
import com.example.cca.views.IAP.IAPNew1Activity
import kotlin.jvm.internal.Lambda
import w0.IapDialogFragment

class IapClickListener(
    val activity: IAPNew1Activity,
    val index: Int,
) : Lambda<Unit>(1), (View) -> Unit {

    override fun invoke(view: View) {
        when (index) {
            0 -> {
                ChatAnalytics.clickButton("dismiss_IAPNew1Activity")
                ChatAnalytics.cancelIap()
                val msg = activity.pendingProductId
                // pendingProductId holds a formatted price, or an empty string if no loaded detail
                // matched the first product.
                val dialog = IapDialogFragment.newInstance(msg)
                activity.dialogFragment = dialog
                dialog.listener = object : IapDialogFragment.DialogListener {
                    override fun onContinueClicked() {
                        ChatAnalytics.send("one_time_sub_iap_new_1_click")
                        activity.handleClickBuy()
                    }

                    override fun onExitClicked() {
                        activity.closeActivity()
                    }
                }
                dialog.show(activity.supportFragmentManager, "DialogFragment")
            }

            1 -> {
                ChatAnalytics.send("one_time_sub_iap_new_1_click")
                if (activity.isNetworkAvailable(activity)) {
                    // The progress shown here is hidden again in the billing listener's
                    // onPurchasedFailed.
                    activity.resumeTracker?.show(activity.supportFragmentManager)
                    ChatAnalytics.iapContinueClicked(activity.products.last().id)
                    // Buys the last product, while the dialog price comes from the first one, so
                    // these are the same entry only when the list has one item. If billing is
                    // null, the tap only shows the progress and sends analytics.
                    activity.billing?.buy(activity, activity.products.last())
                } else {
                    Toast.makeText(activity, "No internet connection!", Toast.LENGTH_LONG).show()
                }
            }

            2 -> {
                try {
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://site.example:81/terms-of-use.html")
                    ).also {
                        Log.d(IAPNew1Activity.LINK_TAG, it.toString())
                        activity.startActivity(it)
                    }
                } catch (e: ActivityNotFoundException) {
                    Log.d(IAPNew1Activity.LINK_TAG, e.message.toString())
                    return
                }
            }

            else -> {
                try {
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://site.example:81/privacy.html")
                    ).also {
                        Log.d(IAPNew1Activity.LINK_TAG, it.toString())
                        activity.startActivity(it)
                    }
                } catch (e: ActivityNotFoundException) {
                    Log.d(IAPNew1Activity.LINK_TAG, e.message.toString())
                    return
                }
            }
        }
    }
}
