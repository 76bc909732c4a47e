/*
 * Exposes the discount offering held by the shared PurchaseManager as price LiveData for each
 * plan, and forwards purchase, update and restore requests to the manager. setupViewModel must run
 * first: it records the offering ID and discount and asks the manager to load the offering. The
 * manager's cachedDiscountProducts then drives priceYearly, priceMonthly, priceWeekly and
 * priceTrial. buy and update pick a product from the latest cached data before calling the
 * manager. The lifecycle hooks clear manager state to different depths: onPauseViewModel clears
 * only the purchase state, cleanupOnDismiss clears the last offering, and onCleared clears
 * everything.
 */
package com.example.cca.views.purchase.view_model

import android.app.Activity
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.purchase.PurchaseManager
import com.example.cca.manager.purchase.PurchaseState
import com.example.cca.manager.purchase.QProductPriceInfo
import com.qonversion.android.sdk.dto.products.QProduct

class DiscountViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "DiscountViewModel"
    }

    /**
     * PurchaseManager is referenced as an object, so anything cleared through it here is cleared
     * for every screen that uses it.
     */
    private val purchaseManager = PurchaseManager
    var productId: String = ""
    var paywallTemplate: String = ""

    // ✅ Purchase state from manager
    val purchaseState: LiveData<PurchaseState> = purchaseManager.purchaseState

    // ✅ LiveData from manager - ONLY product info and pricing
    private val cachedDiscountProducts = purchaseManager.cachedDiscountProducts

    // ✅ Selected product for the discount purchase
    var qOProductSelected: QProduct? = null
        /**
         * Only selectProduct writes it, so it always matches the product last sent to the manager.
         */
        private set

    // ✅ Price Info access
    val priceYearly: LiveData<QProductPriceInfo?> = cachedDiscountProducts.map { cachedData ->
       val product = cachedData.yearlyProduct
        // Each mapping needs both the product and its formatted price entry; a product whose
        // pricing failed maps to null, the same as a missing product.
        val priceInfo = product?.let { cachedData.formattedPrices[it.qonversionID] }
        if (product == null || priceInfo == null) return@map null

        // period falls back to Year when the subscription period is null. symbol carries the
        // currency code rather than a symbol, and split is the weekly equivalent or an empty
        // string.
        QProductPriceInfo(
            price = priceInfo.originalPrice,
            period = product.subscriptionPeriod?.unit?.name ?: "Year",
            symbol = priceInfo.currency,
            oldPrice = priceInfo.oldPrice,
            split = priceInfo.weeklyEquivalent ?: "",
            productId = product.storeID ?: ""
        )
    }
    /**
     * Same mapping for monthlyProduct, with Month as the fallback period.
     */
    val priceMonthly: LiveData<QProductPriceInfo?> = cachedDiscountProducts.map { cachedData ->
        val product = cachedData.monthlyProduct
        val priceInfo = product?.let { cachedData.formattedPrices[it.qonversionID] }
        if (product == null || priceInfo == null) return@map null

        QProductPriceInfo(
            price = priceInfo.originalPrice,
            period = product.subscriptionPeriod?.unit?.name ?: "Month",
            symbol = priceInfo.currency,
            oldPrice = priceInfo.oldPrice,
            split = priceInfo.weeklyEquivalent ?: "",
            productId = product.storeID ?: ""
        )
    }
    /**
     * Same mapping for weeklyProduct, with Week as the fallback period.
     */
    val priceWeekly: LiveData<QProductPriceInfo?> = cachedDiscountProducts.map { cachedData ->
        val product = cachedData.weeklyProduct
        val priceInfo = product?.let { cachedData.formattedPrices[it.qonversionID] }
        if (product == null || priceInfo == null) return@map null

        QProductPriceInfo(
            price = priceInfo.originalPrice,
            period = product.subscriptionPeriod?.unit?.name ?: "Week",
            symbol = priceInfo.currency,
            oldPrice = priceInfo.oldPrice,
            split = priceInfo.weeklyEquivalent ?: "",
            productId = product.storeID ?: ""
        )
    }

    val priceTrial: LiveData<QProductPriceInfo?> = cachedDiscountProducts.map { cachedData ->
        val product = cachedData.trialProduct
        val priceInfo = product?.let { cachedData.formattedPrices[it.qonversionID] }
        if (product == null || priceInfo == null) return@map null
        // Emitting a trial price also turns on the manager's free-trial flag as a side effect;
        // this mapping never turns it off, and it runs only while priceTrial has an active
        // observer, because LiveData.map transforms lazily.
        setFreeTrialEnabled(true)

        // freeDays is the trial period's unitCount, or 0 when the product has no trial period.
        QProductPriceInfo(
            price = priceInfo.originalPrice,
            period = product.subscriptionPeriod?.unit?.name ?: "Week",
            symbol = priceInfo.currency,
            oldPrice = priceInfo.oldPrice,
            split = priceInfo.weeklyEquivalent ?: "",
            freeDays = product.trialPeriod?.unitCount ?: 0,
            productId = product.storeID ?: ""
        )
    }

    /**
     * Holds the whole-number discount percent exactly as passed to setupViewModel, for example 30.
     */
    val discountPercentValue = MutableLiveData<Int>()

    init {
        Log.d(TAG, "✅ DiscountViewModel initialized with unified state")
    }

    fun setupViewModel(
        offeringId: String,
        precentDiscountValue: Int = 0,
        includeWeeklyCalc : Boolean = false
    ) {
        Log.d(TAG, "🚀 Setting up DiscountViewModel")
        // postValue delivers on the main thread later, so observers may receive the percent after
        // the load has already started.
        discountPercentValue.postValue(precentDiscountValue)
        lastOfferingId = offeringId
        // The whole percent becomes a fraction by dividing by 100.0, so 30 becomes 0.3; a value of
        // 0 is sent as 0.0.
        purchaseManager.loadSpecificOffering(offeringId,includeWeeklyCalc,if(precentDiscountValue == 0) 0.0 else precentDiscountValue / 100.0)
    }

    fun setFreeTrialEnabled(isEnabled: Boolean) {
        Log.d(TAG, "Free trial enabled set to $isEnabled")
        purchaseManager.setFreeTrialEnabled(isEnabled)
    }

    // ✅ Purchase method
    fun buy(activity: Activity) {
        Log.d(TAG, "💳 Initiating discount purchase")

        // The product has to be chosen before the manager call, because purchase and
        // updatePurchase take no product argument.
        selectProduct()
        purchaseManager.purchase(activity)
    }

    fun update(activity: Activity) {
        Log.d(TAG, "💳 Initiating discount update")

        selectProduct()
        purchaseManager.updatePurchase(activity)
    }

    private fun selectProduct() {
       val weekly = cachedDiscountProducts.value?.weeklyProduct
        val monthly = cachedDiscountProducts.value?.monthlyProduct
        val yearly = cachedDiscountProducts.value?.yearlyProduct
        val trial = cachedDiscountProducts.value?.trialProduct

        // Priority is yearly, then monthly, weekly and trial, so an offering with both a yearly
        // and a trial product buys the yearly one. If nothing has loaded yet, only an error is
        // logged and qOProductSelected keeps its previous value.
        when {
            yearly != null -> {
                qOProductSelected = yearly
                purchaseManager.selectProduct(yearly)
            }

            monthly != null -> {
                qOProductSelected = monthly
                purchaseManager.selectProduct(monthly)
            }

            weekly != null -> {
                qOProductSelected = weekly
                purchaseManager.selectProduct(weekly)
            }

            trial != null -> {
                qOProductSelected = trial
                purchaseManager.selectProduct(trial)
            }

            else -> {
                Log.e(TAG, "No valid product available for discount purchase");
            }
        }
    }

    // ✅ Restore method
    fun restore(activity: Activity) {
        Log.d(TAG, "🔄 Initiating restore through shared ViewModel")
        purchaseManager.restorePurchases(activity)
    }

    // ✅ Success broadcast
    fun sendBroadcastPurchasedSuccess(activity: Activity) {
        Log.d(TAG, "✅ Sending broadcast for purchase success")
        purchaseManager.sendPurchaseSuccessBroadcast(activity)
    }

    fun cleanupOnDismiss() {
        // Passes null when setupViewModel was never called.
        purchaseManager.cleanupAfterScreenDismiss(lastOfferingId)
    }
    // ✅ Track the last loaded offering ID for cleanup
    private var lastOfferingId: String? = null

    override fun onCleared() {
        super.onCleared()
        Log.d(TAG, "🧹 Cleaning up DiscountViewModel")
        // Clears all of the shared manager's data, not just this screen's.
        purchaseManager.clearAllData()
    }

    fun onPauseViewModel() {
        Log.d(TAG, "🧹 onPauseViewModel DiscountViewModel")
        // Only the purchase state is reset on pause; the cached discount products are left in
        // place.
        purchaseManager.clearPurchaseState()

    }

}
