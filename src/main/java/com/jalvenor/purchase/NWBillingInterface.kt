/*
 * Declares listener callbacks for the billing connection result, loaded product and subscription
 * details, and loaded purchases of a given type; each method has an empty default body, so
 * implementers override only the events they need.
 */
package com.jalvenor.purchase

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.jalvenor.libraries.nwbilling.model.NWProductDetails

interface NWBillingInterface {
    fun onConnected() {}
    fun onConnectFailed() {}
    fun onLoadedProductsInfo(billingResult: BillingResult, products: List<NWProductDetails>) {}
    fun onLoadedSubscriptionInfo(billingResult: BillingResult, products: List<NWProductDetails>) {}
    fun onLoadPurchased(billingResult: BillingResult, purchases: List<Purchase>, type: String) {}
}
