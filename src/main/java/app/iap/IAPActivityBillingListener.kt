package app.iap

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.views.IAP.IAPActivity
import com.jalvenor.libraries.nwbilling.NWBillingInterface
import com.jalvenor.libraries.nwbilling.NWProduct
import com.jalvenor.libraries.nwbilling.NWProductDetails

class IAPActivityBillingListener(private val activity: IAPActivity) : NWBillingInterface {
    override fun onLoadPurchased(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>,
        type: String
    ) {
        activity.tag
        purchases.size

        val responseCode: Int = billingResult.responseCode
        if (responseCode != 0) {
            if (responseCode == 1) {
                activity.tag
                AppPreferences.setPurchased(value = false)
                if (CCARemoteConfig.getNewPrice() == 1) {
                    AppPreferences.setPurchasedOneTime(value = false)
                }
            } else if (responseCode != 7) {
                if (responseCode != 12) {
                    activity.tag
                    AppPreferences.setPurchased(value = false)
                    if (CCARemoteConfig.getNewPrice() == 1) {
                        AppPreferences.setPurchasedOneTime(value = false)
                    }
                    activity.tracker?.dismissDialog()
                } else {
                    activity.tag
                    AppPreferences.setPurchased(value = false)
                    if (CCARemoteConfig.getNewPrice() == 1) {
                        AppPreferences.setPurchasedOneTime(value = false)
                    }
                    activity.tracker?.dismissDialog()
                }
            } else {
                // Item already owned: resync subscriptions and in-app purchases
                val subscriptionBilling = activity.billing
                if (subscriptionBilling != null) {
                    subscriptionBilling.asyncSubscription()
                }
                val inAppBilling = activity.billing
                if (inAppBilling != null) {
                    inAppBilling.asyncInApp()
                }
            }
        } else if (purchases.isNotEmpty()) {
            activity.tag
        } else {
            activity.tag
            AppPreferences.setPurchased(value = false)
            if (CCARemoteConfig.getNewPrice() == 1) {
                AppPreferences.setPurchasedOneTime(value = false)
            }
        }
    }

    override fun onConnectFailed() {
        activity.tag
    }

    override fun onConnected() {
        activity.tag
        val billing = activity.billing
        if (billing != null) {
            billing.getInfo(Config.products)
        }
    }

    override fun onLoadedSubscriptionInfo(
        billingResult: BillingResult,
        products: MutableList<NWProductDetails>
    ) {
        for (details in products) {
            if (CCARemoteConfig.getNewPrice() == 1) {
                if (details.id == "newway.open.chatgpt.ai.chat.bot.weekly1") {
                    activity.binding.status.text = details.formatPrice
                } else {
                    activity.binding.caption.text = details.formatPrice
                }
            } else {
                when (details.id) {
                    "newway.open.chatgpt.ai.chat.bot.monthly" -> activity.binding.caption.text =
                        details.formatPrice
                    "newway.open.chatgpt.ai.chat.bot.weekly" -> activity.binding.status.text =
                        details.formatPrice
                    "newway.open.chatgpt.ai.chat.bot.yearly" -> activity.binding.detail.text =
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
        products: MutableList<NWProductDetails>
    ) {
        if (CCARemoteConfig.getNewPrice() == 1) {
            val lifetimeProducts: ArrayList<NWProductDetails> = ArrayList()
            for (details in products) {
                if (details.id == "newway.open.chatgpt.ai.chat.bot.lifetime1") {
                    lifetimeProducts.add(details)
                }
            }
            activity.tag
            lifetimeProducts.first().id
            lifetimeProducts.first().formatPrice
            activity.binding.detail.text = lifetimeProducts.first().formatPrice
            products.isEmpty()
            activity.javaClass
        }
    }

    override fun onPurchasedFailed(billingResult: BillingResult, product: NWProduct?) {
        super.onPurchasedFailed(billingResult, product)
        AppPreferences.setPurchased(value = false)
        activity.tracker?.dismissDialog()
    }

    override fun onPurchasedSuccess(
        billingResult: BillingResult,
        purchase: Purchase?,
        product: NWProduct,
        details: NWProductDetails?
    ) {
        super.onPurchasedSuccess(billingResult, purchase, product, details)
        activity.tag
        details?.priceValue()
        activity.tag
        purchase?.orderId
        activity.tag
        details?.currencyCode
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
        activity.finishAndNotify(granted = true)
    }
}
