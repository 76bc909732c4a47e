// Stand-in for the in-house nwbilling library's NWBilling (not in the tree): a store that lists the products asked for with their prices, owns nothing and refuses every purchase as billing unavailable.
package com.jalvenor.libraries.nwbilling

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingResult
import com.jalvenor.libraries.nwbilling.model.NWProduct
import com.jalvenor.libraries.nwbilling.model.NWProductDetails
import com.jalvenor.libraries.nwbilling.model.NWPurchase
import java.util.Locale

/** Callbacks come on the main thread, as the billing client's do. */
class NWBilling(context: Context) {
    private val main = Handler(Looper.getMainLooper())
    private var listener: NWBillingInterface? = null
    private var products: List<NWProduct> = emptyList()

    init {
        shared = this
    }

    fun setListener(listener: NWBillingInterface) {
        this.listener = listener
    }

    /** Connects; with [loadDetails] the products' details follow, then the owned purchases (none). */
    fun setUp(products: List<NWProduct>, loadDetails: Boolean) {
        this.products = products
        main.post {
            listener?.onConnected()
            if (loadDetails) listener?.onLoadedInfo(products.mapNotNull(::details))
            listener?.onLoadPurchased(emptyList<NWPurchase>())
        }
    }

    fun startServiceConnection() {
        main.post {
            listener?.onConnected()
            asyncSubscription()
            asyncInApp()
        }
    }

    /** Details of [products]: subscriptions and one-time products apart, then all together. */
    fun getInfo(products: List<NWProduct> = this.products) {
        this.products = products
        val all = products.mapNotNull(::details)
        val subs = all.filter { d -> products.first { it.id == d.id }.type == ProductType.SUBS }
        main.post {
            listener?.onLoadedSubscriptionInfo(ok, subs)
            listener?.onLoadedProductsInfo(ok, all - subs.toSet())
            listener?.onLoadedInfo(all)
        }
    }

    fun asyncSubscription() {
        main.post { listener?.onLoadPurchased(ok, emptyList(), ProductType.SUBS) }
    }

    fun asyncInApp() {
        main.post { listener?.onLoadPurchased(ok, emptyList(), ProductType.INAPP) }
    }

    fun buy(activity: Activity, product: NWProduct) {
        val result = BillingResult.newBuilder()
            .setResponseCode(BillingResponseCode.BILLING_UNAVAILABLE)
            .setDebugMessage("No store is available to buy ${product.id}")
            .build()
        main.post { listener?.onPurchasedFailed(result, product) }
    }

    fun destroy() {
        listener = null
    }

    /** The static form acts on the most recently created NWBilling and the products it was set up with. */
    companion object {
        private var shared: NWBilling? = null

        private val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()

        /** The store's price list, in US dollars, by the plan's period named in the product id. */
        private val pricesByPeriod = linkedMapOf(
            "weekly" to 4_990_000L, "monthly" to 9_990_000L, "yearly" to 29_990_000L, "lifetime" to 49_990_000L
        )

        private fun details(product: NWProduct): NWProductDetails? {
            val micros = pricesByPeriod.entries.firstOrNull { product.id.contains(it.key) }?.value ?: return null
            return NWProductDetails(product.id, String.format(Locale.US, "$%.2f", micros / 1_000_000.0), micros, "USD")
        }

        fun setListener(listener: NWBillingInterface) {
            shared?.setListener(listener)
        }

        fun getInfo() {
            shared?.getInfo()
        }

        fun buy(activity: Activity, product: NWProduct) {
            shared?.buy(activity, product)
        }
    }
}
