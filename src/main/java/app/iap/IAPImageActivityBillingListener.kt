/*
 * Handles billing callbacks for IAPImageActivity, a single-product paywall. After connecting, it
 * asks for details of activity.products and shows the price in the loadingCard view. It clears the
 * purchased flag when a purchase query fails or comes back empty. On success it records the
 * purchase and closes the screen with a slide-down animation. The image click handler shows the
 * resumeTracker dialog before buying, and a failed purchase dismisses that dialog here.
 */
package app.iap

import android.widget.TextView
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.views.IAP.IAPImageActivity
import com.jalvenor.libraries.nwbilling.NWBillingInterface
import com.jalvenor.libraries.nwbilling.NWProduct
import com.jalvenor.libraries.nwbilling.NWProductDetails

class IAPImageActivityBillingListener(private val activity: IAPImageActivity) : NWBillingInterface {
    override fun onLoadPurchased(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>,
        type: String
    ) {
        activity.tag
        purchases.size

        // Every nonzero response code, 1 and 12 included, clears the purchased flag, while code 0
        // clears it only for an empty list. Unlike the IAPActivity listener, code 7 triggers no
        // reload and the one-time flag is never touched here.
        val responseCode: Int = billingResult.responseCode
        if (responseCode != 0) {
            if (responseCode != 1) {
                if (responseCode != 12) {
                    activity.tag
                    AppPreferences.setPurchased(value = false)
                } else {
                    activity.tag
                    AppPreferences.setPurchased(value = false)
                }
            } else {
                activity.tag
                AppPreferences.setPurchased(value = false)
            }
        } else if (purchases.isEmpty()) {
            activity.tag
            AppPreferences.setPurchased(value = false)
        }
    }

    override fun onConnectFailed() {
        activity.tag
    }

    override fun onConnected() {
        activity.tag
        val billing = activity.billing
        if (billing != null) {
            billing.getInfo(activity.products)
        }
    }

    override fun onLoadedProductsInfo(
        billingResult: BillingResult,
        products: MutableList<NWProductDetails>
    ) {
        // Each product overwrites the same view, so with several products the last one's price is
        // shown. The binding's loadingCard must be a TextView for the cast to succeed.
        for (details in products) {
            activity.tag
            details.id
            details.formatPrice
            (activity.binding.loadingCard as TextView).text =
                details.formatPrice
        }
    }

    override fun onLoadedSubscriptionInfo(
        billingResult: BillingResult,
        products: MutableList<NWProductDetails>
    ) {
        // Subscription details only reach the interface's default handling; nothing on this screen
        // displays them.
        super.onLoadedSubscriptionInfo(billingResult, products)
    }

    override fun onPurchasedFailed(billingResult: BillingResult, product: NWProduct?) {
        super.onPurchasedFailed(billingResult, product)
        // Only the purchased flag is cleared; the one-time flag keeps its value.
        AppPreferences.setPurchased(value = false)
        val tracker = activity.resumeTracker
        if (tracker != null) {
            tracker.dismissDialog()
        }
    }

    override fun onPurchasedSuccess(
        billingResult: BillingResult,
        purchase: Purchase?,
        product: NWProduct,
        details: NWProductDetails?
    ) {
        super.onPurchasedSuccess(billingResult, purchase, product, details)
        activity.tag
        // The one-time flag is always set on success, and purchased is set only when getNewPrice()
        // returns 1. The IAPActivity listener does the reverse: it always sets purchased.
        AppPreferences.setPurchasedOneTime(value = true)
        if (CCARemoteConfig.getNewPrice() == 1) {
            AppPreferences.setPurchased(value = true)
        }
        // The purchase event needs details, purchase and orderId all non-null; otherwise no
        // analytics is sent, but the screen still closes.
        if (details != null && purchase != null) {
            purchase.orderId?.let {
                ChatAnalytics.sendPurchased(
                    it,
                    details.id,
                    price = details.priceValue(),
                    currency = details.currencyCode
                )
            }
        }
        // The activity is finished before the slide-down transition is applied, the same pair the
        // dismiss button uses.
        activity.finish()
        Animatoo.animateSlideDown(activity)
    }
}
