/*
 * Reacts to billing-library callbacks for IAPNew1Activity by reading and writing its fields and
 * the stored purchase flags. A connection starts a details query for the activity's product list.
 * The loaded details supply the price shown in timeText and the text kept in pendingProductId for
 * the dismiss dialog. Failures and empty restores clear the purchased flag, while a success
 * records the purchase, reports it and closes the screen.
 */
package app.iap

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.views.IAP.IAPNew1Activity
import com.jalvenor.libraries.nwbilling.NWBillingInterface
import com.jalvenor.libraries.nwbilling.NWProduct
import com.jalvenor.libraries.nwbilling.NWProductDetails

class IapBillingListener(val activity: IAPNew1Activity) : NWBillingInterface {
    override fun onConnected() {
        Log.d(activity.tag, "onConnected")
        // Starts the details query, whose results arrive in onLoadedSubscriptionInfo or
        // onLoadedProductsInfo; a null billing means nothing is queried.
        activity.billing?.getInfo(activity.products)
    }

    override fun onLoadedSubscriptionInfo(
        billingResult: BillingResult, products: List<NWProductDetails>,
    ) {
        Log.d(activity.tag, "onLoadedSubscriptionInfo " + products.size)

        // Requires activity.products to be non-empty, because indexing [0] on an empty list
        // throws.
        Log.d(activity.tag, "Check Is subscription ${activity.products[0].id}")
        val info = products.firstOrNull { activity.products[0].id == it.id }
        Log.i(activity.tag, "itemInfo ${info?.formatPrice}")

        // Stores the formatted price of the first product, or an empty string when no returned
        // detail has its id.
        activity.pendingProductId = products.firstOrNull { it.id ==  activity.products[0].id}?.formatPrice.orEmpty()

    }


    override fun onLoadedProductsInfo(
        billingResult: BillingResult, products: List<NWProductDetails>) {
        for (i in products) {
            Log.d(activity.tag, "onLoadedProductsInfo " + i.id + " " + i.formatPrice)
            // Each detail overwrites the text, so with several products the last one's price stays
            // on screen.
            activity.binding.timeText.text = i.formatPrice

        }


    }

    override fun onLoadPurchased(
        billingResult: BillingResult, purchases: List<Purchase>, type: String) {

        Log.d(activity.tag, "onLoadPurchased " + purchases.size)

        // Only OK with at least one purchase leaves the stored flag unchanged; every other outcome
        // clears it.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK ->  if (purchases.isEmpty()) {
                Log.d(activity.tag, "setPurchased false")
                AppPreferences.setPurchased(false)
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Log.d(activity.tag, "setPurchased false")
                AppPreferences.setPurchased(false)
            }
            BillingClient.BillingResponseCode.NETWORK_ERROR -> {
                Log.d(activity.tag, "NETWORK_ERROR")
                AppPreferences.setPurchased(false)
            }
            else -> {
                Log.d(activity.tag, "setPurchased false")
                AppPreferences.setPurchased(false)
            }
        }

    }

    override fun onConnectFailed() {
        Log.d(activity.tag, "onConnectFailed")
    }


    override fun onPurchasedFailed(
        billingResult: BillingResult,
        product: NWProduct?,
    ) {
        super.onPurchasedFailed(billingResult, product)
        AppPreferences.setPurchased(false)
        // Hides the progress that the buy tap showed.
        activity.resumeTracker?.hide()

    }


    override fun onPurchasedSuccess(
        billingResult: BillingResult,
        purchase: Purchase?,
        product: NWProduct,PItem: NWProductDetails?,
    ) {
        super.onPurchasedSuccess(billingResult, purchase, product, PItem)

        Log.d(activity.tag, "onPurchasedSuccess")
        AppPreferences.setPurchasedOneTime(true)

        // The purchased flag is set only when the remote value equals 1; otherwise only the
        // one-time flag marks the purchase.
        if (CCARemoteConfig.newPrice == 1) {
            AppPreferences.setPurchased(true)
        }

        if (PItem != null) {

            // Analytics is sent only when both the details and an order id are present.
            purchase?.orderId?.let {
                ChatAnalytics.sendPurchased(
                    it, PItem.id,
                    price = PItem.priceValue(), currency = PItem.currencyCode)
            }

        }

        activity.closeActivity()
    }


}
