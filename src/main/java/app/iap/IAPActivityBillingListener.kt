/*
 * Reacts to billing-library callbacks for IAPActivity. Once connected, it requests details for
 * Config.products and copies their formatted prices into the price labels of the activity's
 * binding. It keeps the purchased flags in AppPreferences in step with purchase queries and
 * purchase results. It shares the activity's billing and tracker fields: tracker.hide() closes the
 * loading shown before a purchase, and a successful purchase ends in finishAndNotify. Several
 * branches change only when CCARemoteConfig.getNewPrice() returns 1, which also brings the
 * one-time purchase flag into play.
 */
package app.iap

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.views.IAP.IAPActivity
import com.jalvenor.libraries.nwbilling.NWBillingInterface
import com.jalvenor.libraries.nwbilling.model.NWProduct
import com.jalvenor.libraries.nwbilling.model.NWProductDetails

class IAPActivityBillingListener(private val activity: IAPActivity) : NWBillingInterface {
    /**
     * Nonzero response codes other than 7 clear the purchased flag, and the one-time flag too when
     * getNewPrice() is 1. An OK response with an empty list clears them the same way. An OK
     * response with purchases writes nothing, so this method never sets the flags to true.
     * Example: code 12 clears the flags and hides the tracker, while code 1 clears them but leaves
     * the tracker shown.
     */
    override fun onLoadPurchased(
        billingResult: BillingResult,
        purchases: List<Purchase>,
        type: String
    ) {
        activity.TAG
        purchases.size

        val responseCode: Int = billingResult.responseCode
        if (responseCode != 0) {
            if (responseCode == 1) {
                activity.TAG
                AppPreferences.setPurchased(value = false)
                if (CCARemoteConfig.getNewPrice() == 1) {
                    AppPreferences.setPurchasedOneTime(value = false)
                }
            } else if (responseCode != 7) {
                if (responseCode != 12) {
                    activity.TAG
                    AppPreferences.setPurchased(value = false)
                    if (CCARemoteConfig.getNewPrice() == 1) {
                        AppPreferences.setPurchasedOneTime(value = false)
                    }
                    activity.tracker?.hide()
                } else {
                    activity.TAG
                    AppPreferences.setPurchased(value = false)
                    if (CCARemoteConfig.getNewPrice() == 1) {
                        AppPreferences.setPurchasedOneTime(value = false)
                    }
                    activity.tracker?.hide()
                }
            } else {
                // Item already owned: resync subscriptions and in-app purchases
                val subscriptionBilling = activity.billing
                // Code 7 changes no flag; it only asks billing to reload subscriptions and then
                // in-app purchases, and each call is skipped when billing is null.
                if (subscriptionBilling != null) {
                    subscriptionBilling.asyncSubscription()
                }
                val inAppBilling = activity.billing
                if (inAppBilling != null) {
                    inAppBilling.asyncInApp()
                }
            }
        } else if (purchases.isNotEmpty()) {
            activity.TAG
        } else {
            activity.TAG
            AppPreferences.setPurchased(value = false)
            if (CCARemoteConfig.getNewPrice() == 1) {
                AppPreferences.setPurchasedOneTime(value = false)
            }
        }
    }

    override fun onConnectFailed() {
        activity.TAG
    }

    /**
     * Product details are requested only after connecting, and not at all if the activity has no
     * billing object.
     */
    override fun onConnected() {
        activity.TAG
        val billing = activity.billing
        if (billing != null) {
            billing.getInfo(Config.products)
        }
    }

    override fun onLoadedSubscriptionInfo(
        billingResult: BillingResult,
        products: List<NWProductDetails>
    ) {
        // With getNewPrice() equal to 1, any id other than weekly1 goes to the monthly label, so
        // the last non-weekly product wins. Example: for [weekly1, A, B], the weekly label gets
        // weekly1's price and the monthly label gets B's. Otherwise only the three listed ids set
        // a label, and other ids are ignored.
        for (details in products) {
            if (CCARemoteConfig.getNewPrice() == 1) {
                if (details.id == "newway.open.chatgpt.ai.chat.bot.weekly1") {
                    activity.binding.lblPriceWeekly.text = details.formatPrice
                } else {
                    activity.binding.lblPriceMonthly.text = details.formatPrice
                }
            } else {
                when (details.id) {
                    "newway.open.chatgpt.ai.chat.bot.monthly" -> activity.binding.lblPriceMonthly.text =
                        details.formatPrice
                    "newway.open.chatgpt.ai.chat.bot.weekly" -> activity.binding.lblPriceWeekly.text =
                        details.formatPrice
                    "newway.open.chatgpt.ai.chat.bot.yearly" -> activity.binding.lblPriceYearly.text =
                        details.formatPrice
                }
            }
        }
        products.isEmpty()
        IAPActivity.DEFAULT_PLAN
        activity.javaClass
    }

    override fun onLoadedProductsInfo(
        billingResult: BillingResult,
        products: List<NWProductDetails>
    ) {
        // Only when getNewPrice() returns 1 does this set a label. The first lifetime1 entry's
        // price goes into the yearly label, so that label then shows the lifetime price. For other
        // config values the method writes nothing.
        if (CCARemoteConfig.getNewPrice() == 1) {
            val lifetimeProducts: ArrayList<NWProductDetails> = ArrayList()
            for (details in products) {
                if (details.id == "newway.open.chatgpt.ai.chat.bot.lifetime1") {
                    lifetimeProducts.add(details)
                }
            }
            activity.TAG
            lifetimeProducts.first().id
            lifetimeProducts.first().formatPrice
            activity.binding.lblPriceYearly.text = lifetimeProducts.first().formatPrice
            products.isEmpty()
            activity.javaClass
        }
    }

    /**
     * Clears only the purchased flag, leaving the one-time flag as it was, and closes the loading
     * tracker.
     */
    override fun onPurchasedFailed(billingResult: BillingResult, product: NWProduct?) {
        super.onPurchasedFailed(billingResult, product)
        AppPreferences.setPurchased(value = false)
        activity.tracker?.hide()
    }

    override fun onPurchasedSuccess(
        billingResult: BillingResult,
        purchase: Purchase?,
        product: NWProduct,
        details: NWProductDetails?
    ) {
        super.onPurchasedSuccess(billingResult, purchase, product, details)
        activity.TAG
        details?.priceValue()
        activity.TAG
        purchase?.orderId
        activity.TAG
        details?.currencyCode
        // The purchased flag is set before analytics runs. The purchase event is sent only when
        // details, purchase and its orderId are all non-null, using priceValue() and currencyCode
        // from the details.
        AppPreferences.setPurchased(value = true)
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
        if (CCARemoteConfig.getNewPrice() == 1) {
            AppPreferences.setPurchasedOneTime(value = true)
        }
        // Passes isClick = true, while the dismiss button in the click handler passes false.
        activity.finishAndNotify(isClick = true)
    }
}
