/*
 * Turns a view click into one of seven behaviours, picked by the action code fixed at
 * construction. These are: dismissing the paywall, choosing one of three plans, starting a
 * purchase, or opening the terms or privacy page in a browser. Plan choices write
 * activity.product, which the purchase action reads later. So continue starts no purchase until a
 * plan has been chosen or product has been set elsewhere.
 */
package app.iap

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.views.IAP.IAPActivity

/** Click handler for the buttons of [IAPActivity]; [action] selects which button it serves. */
class IAPActivityClickHandler(
    private val activity: IAPActivity,
    private val action: Int
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when (action) {
            0 -> {
                ChatAnalytics.clickButton("dismiss_IAPActivity")
                ChatAnalytics.cancelIap()
                IAPActivity.DEFAULT_PLAN
                activity.finishAndNotify(isClick = false)
            }
            1 -> {
                ChatAnalytics.send("weekly_sub_click")
                // Plan buttons 1, 2 and 3 map to Config.products indices 0, 1 and 2, and to
                // highlightPlan with the same index, so Config.products needs at least three
                // entries.
                activity.product = Config.products[0]
                activity.highlightPlan(0)
            }
            2 -> {
                // The event name follows config: with getNewPrice() equal to 1, index 1 is
                // reported as yearly and index 2 as lifetime; otherwise they are reported as
                // monthly and yearly.
                ChatAnalytics.send(
                    if (CCARemoteConfig.getNewPrice() != 1) "monthly_sub_click" else "yearly_sub_click"
                )
                activity.product = Config.products[1]
                activity.highlightPlan(1)
            }
            3 -> {
                ChatAnalytics.send(
                    if (CCARemoteConfig.getNewPrice() != 1) "yearly_sub_click" else "lifetime_chat_sub_click"
                )
                activity.product = Config.products[2]
                activity.highlightPlan(2)
            }
            4 -> {
                IAPActivity.DEFAULT_PLAN
                // Offline, only a toast is shown. Online, the loading tracker is shown first, and
                // the purchase is reported and started only when a product is chosen and billing
                // exists.
                if (activity.isNetworkAvailable(activity)) {
                    val dialogFragment = activity.tracker
                    if (dialogFragment != null) {
                        dialogFragment.showLoading(activity.supportFragmentManager)
                    }
                    val product = activity.product
                    if (product != null) {
                        ChatAnalytics.iapContinueClicked(product.id)
                        val billing = activity.billing
                        if (billing != null) {
                            billing.buy(activity, product)
                        }
                    }
                } else {
                    Toast.makeText(activity, "No internet connection!", Toast.LENGTH_LONG).show()
                }
            }
            5 -> {
                try {
                    // When no activity can open the link, startActivity throws
                    // ActivityNotFoundException, which is caught here so the click simply has no
                    // effect.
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
