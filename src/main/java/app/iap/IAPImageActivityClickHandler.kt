/*
 * Turns a click on IAPImageActivity into one of four behaviours, picked by the action code:
 * dismissing with a slide-down animation, buying the first entry of activity.products, or opening
 * the terms or privacy page in a browser. The purchase path relies on the activity's
 * resumeTracker, products and billing fields.
 */
package app.iap

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.manager.ChatAnalytics
import com.example.cca.views.IAP.IAPImageActivity

/** Click handler for the buttons of [IAPImageActivity]; [action] selects which button it serves. */
class IAPImageActivityClickHandler(
    private val activity: IAPImageActivity,
    private val action: Int
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when (action) {
            0 -> {
                ChatAnalytics.clickButton("dismiss_IAPActivity")
                ChatAnalytics.cancelIap()
                IAPImageActivity.DEFAULT_FLAG
                activity.finish()
                Animatoo.animateSlideDown(activity)
            }
            1 -> {
                ChatAnalytics.send("one_time_sub_click")
                IAPImageActivity.DEFAULT_FLAG
                // Offline, only a toast appears. Online, the resumeTracker dialog is shown, and
                // then the first product is reported and bought. activity.products must not be
                // empty, because first() is read before billing is checked for null.
                if (activity.isNetworkAvailable(activity)) {
                    val tracker = activity.resumeTracker
                    if (tracker != null) {
                        tracker.showDialog(activity.supportFragmentManager)
                    }
                    val products = activity.products
                    ChatAnalytics.iapContinueClicked(products.first().id)
                    val billing = activity.billing
                    if (billing != null) {
                        billing.buy(activity, products.first())
                    }
                } else {
                    Toast.makeText(activity, "No internet connection!", Toast.LENGTH_LONG).show()
                }
            }
            2 -> {
                // A device with no activity for the link throws ActivityNotFoundException, which
                // is caught and dropped, so nothing happens.
                try {
                    val intent = Intent("android.intent.action.VIEW", Uri.parse("http://app.example:81/terms-of-use.html"))
                    intent.toString()
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.message
                }
            }
            else -> {
                try {
                    val intent = Intent("android.intent.action.VIEW", Uri.parse("http://app.example:81/privacy.html"))
                    intent.toString()
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.message
                }
            }
        }
    }
}
