/*
 * Exposes the purchase data held by PurchaseManager as LiveData for the purchase screens, and
 * turns the user's plan choice into a selected product. Every derived value (slots, trial flags,
 * weekly, yearly and lifetime prices) is a map of cachedProducts, so each one recomputes whenever
 * PurchaseManager publishes a new cache and is empty or null before then. The packagePurchase,
 * selectSlot and selectedItem paths each store the chosen QProduct in _priceSelect and pass it to
 * PurchaseManager.selectProduct; buy and restore then pass only the Activity. Because selection
 * reads the current cache value, it needs setupViewModel to have loaded products first.
 */
package com.example.cca.views.purchase.view_model

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.UserIdentityManager
import com.example.cca.manager.purchase.PlanSlot
import com.example.cca.manager.purchase.PurchaseManager
import com.example.cca.manager.purchase.PurchaseState
import com.example.cca.manager.purchase.QProductPriceInfo
import com.example.cca.manager.purchase.firstTrialIndex
import com.example.cca.manager.purchase.highestRoleIndex
import com.google.gson.Gson
import com.jalvenor.libraries.nwbilling.model.NWProduct
import com.qonversion.android.sdk.dto.products.QProduct

class IapNewViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "IapNewViewModel"
    }

    // Use PurchaseManager directly
    private val purchaseManager = PurchaseManager

    // Forward states from PurchaseManager
    val purchaseState = purchaseManager.purchaseState
    val isDataLoading = purchaseManager.isLoading
    val cachedProducts = purchaseManager.cachedProducts

    // UI state
    var isIntro = false
    var isSplash = false
    private var _priceSelect: QProduct? = null
    val qOProductSelected: QProduct? get() = _priceSelect

    /**
     * The value carries no meaning; changeSwitchFreeTrail flips it only to make priceWeekly's
     * mediator run updateWeeklyPrice again.
     */
    private val _priceWeeklyTrigger = MutableLiveData(false)

    /**
     * Backing state for switchFreeTrail; outside this class it can only be read, and it changes
     * only in changeSwitchFreeTrail and clearAllData.
     */
    var valueChangeSwitchFreeTrail: Boolean = false
        private set

    // Convert cached products to LiveData for price display
    val priceWeekly: LiveData<QProduct?> = MediatorLiveData<QProduct?>().apply {
        addSource(cachedProducts) {
            updateWeeklyPrice()
        }
        addSource(_priceWeeklyTrigger) {
            updateWeeklyPrice()
        }
    }

    /**
     * Sets the trial product when the cache has one, otherwise the weekly product, and null while
     * no cache has arrived.
     */
    private fun MediatorLiveData<QProduct?>.updateWeeklyPrice() {
        value = cachedProducts.value?.let { cache ->
            if (valueChangeSwitchFreeTrail) {
                cache.trialProduct ?: cache.weeklyProduct
            } else {
                cache.trialProduct ?: cache.weeklyProduct
            }
        }
    }

    // Slot data as LiveData
    val slots: LiveData<List<PlanSlot>> = cachedProducts.map { cache ->
        cache.slots
    }

    /**
     * Returns an empty list instead of null before loading, so the index helpers and selectSlot
     * never need a null check.
     */
    private fun currentSlots(): List<PlanSlot> = cachedProducts.value?.slots.orEmpty()

    // Compute hasTrial from slots
    val hasTrial: LiveData<Boolean> = cachedProducts.map { cache ->
        cache.slots.any { it.hasTrial } &&
                CCARemoteConfig.remoteConfigModel.v7_enable_freetrial == 1
    }

    val priceLifeTime: LiveData<QProduct?> = cachedProducts.map {
        it.lifetimeProduct
    }

    fun getHasLifetimeProduct(): Boolean {
        return cachedProducts.value?.lifetimeProduct != null
    }

    fun getYearlyProduct(): QProduct? {
        return cachedProducts.value?.yearlyProduct
    }

    /**
     * Slot roles are listed in slot order, so the index from highestRoleIndex can be passed
     * straight to selectSlot.
     */
    fun highestValueIndex(): Int {
        val slotRoles = currentSlots().map { it.role }
        return highestRoleIndex(slotRoles)
    }

    /**
     * Built the same way as highestValueIndex, from each slot's hasTrial flag, so the index lines
     * up with the slots.
     */
    fun trialIndex(): Int {
        val trialFlags = currentSlots().map { it.hasTrial }
        return firstTrialIndex(trialFlags)
    }

    /**
     * Unlike hasTrial, this checks for a trialProduct instead of slot flags, but it needs the same
     * remote config flag to equal 1.
     */
    val hasOfferFreeTrail: LiveData<Boolean> = cachedProducts.map {
        it.trialProduct != null && CCARemoteConfig.remoteConfigModel.v7_enable_freetrial == 1
    }

    // Yearly price info; null when a lifetime product is offered
    val priceYearly: LiveData<QProductPriceInfo?> = cachedProducts.map { cachedData ->
        Log.e(TAG, "cachedData.lifetimeProduct: ${cachedData.lifetimeProduct != null}")
        // The yearly info is also null when no yearly product exists or formattedPrices has no
        // entry for its qonversionID.
        if (cachedData.lifetimeProduct != null) {
            null
        } else {
            cachedData.yearlyProduct?.let { product ->
                Log.e(TAG, "cache data yearly product ${Gson().toJson(product)}")
                val formattedPrice = cachedData.formattedPrices[product.qonversionID]
                // When the product has no subscription period unit, the period text falls back to
                // "Year", and a missing weekly equivalent becomes an empty string.
                formattedPrice?.let { price ->
                    QProductPriceInfo(
                        price.originalPrice,
                        product.subscriptionPeriod?.unit?.name ?: "Year",
                        price.currency,
                        "",
                        price.weeklyEquivalent ?: ""
                    )
                }
            }
        }
    }

    /**
     * Both branches only log; loadMainOfferings is called either way.
     */
    fun setupViewModel(){
        if (purchaseManager.hasValidCachedMainOfferings()) {
            Log.d(TAG, "Using preloaded data from Splash - skipping reload")
        } else {
            Log.d(TAG, "No preloaded data - loading main offerings")
        }
        
        purchaseManager.loadMainOfferings()
    }

    fun buy(activity: Activity) {
        Log.d(TAG, "Initiating purchase flow")

        // Check if user is ready for purchase
        val identityResult = UserIdentityManager.checkUserReadyForPurchase()
        // Both result types lead to purchase; NotReady only adds a warning with its reason.
        when (identityResult) {
            is UserIdentityManager.IdentityResult.Success -> {
                Log.d(TAG, "User ready, proceeding with purchase")
                purchaseManager.purchase(activity)
            }
            is UserIdentityManager.IdentityResult.NotReady -> {
                Log.w(TAG, "User not fully ready: ${identityResult.reason}, proceeding anyway")
                // Still allow purchase attempt
                purchaseManager.purchase(activity)
            }
        }
    }

    fun restore(activity: Activity) {
        Log.d(TAG, "Initiating restore flow")
        purchaseManager.restorePurchases(activity)
    }

    fun sendBroadcastPurchasedSuccess(activity: Activity) {
        Log.d(TAG, "Sending broadcast for purchase success")
        purchaseManager.sendPurchaseSuccessBroadcast(activity)
    }

    fun requestOpenApp() {
        Log.d(TAG, "Requesting app access")
    }

    /**
     * Every assignment reruns selectPackage, even when the value is unchanged, and the field keeps
     * the new type even when the selection is skipped because nothing is loaded.
     */
    var packagePurchase: Int = -1
        set(type) {
            field = type
            selectPackage(type)
        }

    /**
     * Type 0 picks the trial product, else the weekly one; type 1 picks the lifetime product, else
     * the yearly one. For example, with no lifetime but a yearly product, type 1 selects yearly.
     * Any other type selects null and still passes null to the manager. With no cache, it returns
     * early and leaves the earlier selection in place.
     */
    private fun selectPackage(type: Int) {
        val cache = cachedProducts.value

        if (cache == null) {
            Log.w(TAG, "Products not loaded yet, skipping selection")
            return
        }

        val selectedProduct = when(type) {
            0 -> cache.trialProduct ?: cache.weeklyProduct
            1 -> cache.lifetimeProduct ?: cache.yearlyProduct
            else -> {
                Log.w(TAG, "Invalid package type: $type")
                null
            }
        }

        _priceSelect = selectedProduct

        Log.d(TAG, "Package selection - type: $type, product: ${selectedProduct?.storeID}")

        // Sync selection with PurchaseManager
        purchaseManager.selectProduct(_priceSelect)
    }

    /**
     * An index outside the slot list, such as 3 with three slots or any index before loading,
     * selects null and clears the manager's selection too.
     */
    fun selectSlot(index: Int) {
        val selectedSlot = currentSlots().getOrNull(index)
        _priceSelect = selectedSlot?.product

        Log.d(TAG, "Slot selected - index: $index, product: ${_priceSelect?.storeID}")

        purchaseManager.selectProduct(_priceSelect)
    }

    var switchFreeTrail: Boolean
        get() = valueChangeSwitchFreeTrail
        set(value) = changeSwitchFreeTrail(value)

    private fun changeSwitchFreeTrail(value: Boolean) {
        // Setting the same value again does nothing, so neither the manager nor the trigger is
        // touched.
        if (valueChangeSwitchFreeTrail != value) {
            valueChangeSwitchFreeTrail = value
            Log.d(TAG, "Free trial switch changed to: $value")

            // Update weekly price display
            purchaseManager.setFreeTrialEnabled(value)
            // Flipping the value, with null read as false, makes priceWeekly recompute.
            _priceWeeklyTrigger.value = !(_priceWeeklyTrigger.value ?: false)
        }
    }

    /**
     * Fields are reset directly, not through their setters, so this makes no selectProduct call
     * and does not toggle the weekly trigger.
     */
    fun clearAllData() {
        Log.d(TAG, "Clearing all IapNewViewModel data")
        purchaseManager.clearAllData()

        // Reset UI state
        isSplash = false
        isIntro = false
        valueChangeSwitchFreeTrail = false
        _priceSelect = null
    }
    // ==================== The older paywall and its offer pop-ups ====================

    /** Whether the "what's included" pop-up is open. */
    var isIncluded = false

    /** True once a purchase has gone through, false when it failed. */
    val isDone: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        // Only Success and Error change the value, so other states keep the last result, and
        // observers get nothing until the first of these arrives.
        addSource(purchaseState) { state ->
            if (state is PurchaseState.Success) value = true
            if (state is PurchaseState.Error) value = false
        }
    }

    /**
     * The property's getter already has the JVM name isDone(), so this function is renamed to
     * isDoneData for Java callers.
     */
    @JvmName("isDoneData")
    fun isDone(): LiveData<Boolean> = isDone

    /** The yearly price of the discount offering PurchaseManager last loaded. */
    val priceOfferYearly: LiveData<String> = purchaseManager.cachedDiscountProducts.map {
        // An empty string stands in when the discount cache has no yearly product.
        it.yearlyProduct?.prettyPrice.orEmpty()
    }
    val priceDiscountYearly: LiveData<String> get() = priceOfferYearly

    /** The plan the older screens pick: the loaded product with its store id, if any. */
    @set:JvmName("selectedItemValue")
    var selectedItem: NWProduct? = null
        set(value) {
            // The setter is renamed on the JVM so that it does not clash with setSelectedItem
            // below.
            field = value
            val cache = listOf(cachedProducts.value, purchaseManager.cachedDiscountProducts.value)
            // Searches the main cache before the discount cache, in the order weekly, monthly,
            // yearly, lifetime, trial, and takes the first product whose storeID equals the item's
            // id; if nothing matches, null is selected.
            _priceSelect = cache.flatMap {
                listOfNotNull(it?.weeklyProduct, it?.monthlyProduct, it?.yearlyProduct, it?.lifetimeProduct, it?.trialProduct)
            }.firstOrNull { it.storeID == value?.id }
            purchaseManager.selectProduct(_priceSelect)
        }

    fun setSelectedItem(item: NWProduct) {
        selectedItem = item
    }

    /**
     * All parameters are ignored; this only runs the no-argument setup.
     */
    fun setupViewModel(context: Context, isListenResult: Boolean = false, isNewInterface: Boolean = false) {
        setupViewModel()
    }

    fun onPauseViewModel(){
        Log.d(TAG, "onPauseViewModel IapNewViewModel")
        // isDone keeps its value here unless the new state is Success or Error.
        purchaseManager.clearPurchaseState()
    }
    override fun onCleared() {
        super.onCleared()
        Log.d(TAG, "Cleaning up IapNewViewModel")
        // This also calls clearAllData on the shared PurchaseManager, not only on this view
        // model's own fields.
        clearAllData()
    }
}
