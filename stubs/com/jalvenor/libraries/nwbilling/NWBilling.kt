// Stand-in for the in-house nwbilling library's NWBilling (not in the tree): no store is reachable, so it connects, lists no product details and no purchases, and every purchase fails as billing unavailable.
package com.jalvenor.libraries.nwbilling

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.jalvenor.libraries.nwbilling.model.NWProduct

class NWBilling(context: Context) {
    private val main = Handler(Looper.getMainLooper())
    private var listener: NWBillingInterface? = null
    private var products: List<NWProduct> = emptyList()

    init {
        current = this
    }

    fun setListener(listener: NWBillingInterface) {
        this.listener = listener
    }

    /** Connects; with loadDetails the product details follow, then the owned purchases. */
    fun setUp(products: List<NWProduct>, loadDetails: Boolean) {
        this.products = products
        main.post {
            listener?.onConnected()
            if (loadDetails) listener?.onLoadedInfo(emptyList())
            listener?.onLoadPurchased(emptyList())
        }
    }

    fun getInfo() {
        main.post { listener?.onLoadedInfo(emptyList()) }
    }

    fun buy(activity: Activity, product: NWProduct) {
        val result = BillingResult.newBuilder()
            .setResponseCode(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE)
            .setDebugMessage("No store is available for ${product.id}")
            .build()
        main.post { listener?.onPurchasedFailed(result, product) }
    }

    fun destroy() {
        listener = null
        if (current === this) current = null
    }

    /** The static form acts on the most recently created NWBilling. */
    companion object {
        private var current: NWBilling? = null

        fun setListener(listener: NWBillingInterface) {
            current?.setListener(listener)
        }

        fun getInfo() {
            current?.getInfo()
        }

        fun buy(activity: Activity, product: NWProduct) {
            current?.buy(activity, product)
        }
    }
}
