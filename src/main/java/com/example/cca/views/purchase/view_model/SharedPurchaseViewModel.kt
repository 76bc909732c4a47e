/*
 * Loads purchase offerings through NWQonversion, turns their products into CachedProductData with
 * formatted prices, and publishes the result through LiveData for purchase screens. Purchases,
 * subscription updates and restores run as keyed jobs handed to BillingOperationManager and
 * carried out by ChataiNWQon. A VIP result is then confirmed with the server through
 * UserService.openApp2 before Success is posted. The shared state carries an order of calls:
 * selectProduct must run before purchase or updatePurchase, and the free-trial flag is read when a
 * purchase starts. One instance is shared through getInstance until onCleared resets it.
 */
package com.example.cca.views.purchase.view_model

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.daily_manager.BillingOperationManager
import com.example.cca.manager.purchase.CachedProductData
import com.example.cca.manager.purchase.FormattedPrice
import com.example.cca.manager.qonversion_iap.ChataiNWQon
import com.example.cca.manager.qonversion_iap.NWQonversion
import com.example.cca.manager.qonversion_iap.model.NWQonversionErrorCode
import com.example.cca.network.extensions.showUserSessionExpired
import com.example.cca.network.repository.UserService
import com.example.cca.views.purchase.utils.CurrencyFormatter
import com.example.cca.views.purchase.utils.PurchaseRepository
import com.qonversion.android.sdk.dto.products.QProduct
import com.qonversion.android.sdk.dto.products.QProductType
import com.qonversion.android.sdk.dto.products.QSubscriptionPeriod
import kotlinx.coroutines.launch

/**
 * Shared Purchase ViewModel with caching of offerings and billing operations
 */
class SharedPurchaseViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "SharedPurchaseViewModel"

        @Volatile
        private var INSTANCE: SharedPurchaseViewModel? = null

        /**
         * Returns the current instance or builds one. Because onCleared sets INSTANCE back to
         * null, the next call after clearing gets a fresh instance with empty caches and no
         * selection.
         */
        fun getInstance(): SharedPurchaseViewModel {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: SharedPurchaseViewModel().also { INSTANCE = it }
            }
        }
    }

    // State management  

    private var _isRestoreMode = false
    /**
     * Passed as freeTrail to every purchase, including the fallback inside updatePurchase. It
     * changes only through setFreeTrialEnabled, which also reloads offerings, and through
     * cleanupAfterScreenDismiss, which resets it without reloading.
     */
    private var _isFreeTrialEnabled = false
        private set

    // Current selected product for purchase (public read, private write)
    var selectedProduct: QProduct? = null
        private set

    // User session management
    private var userService: UserService? = null

    // Services and utilities
    private val purchaseRepository = PurchaseRepository()
    /**
     * CurrencyFormatter is an object, so this field refers to shared state, and onCleared clears
     * its cache for every user of it.
     */
    private val currencyFormatter = CurrencyFormatter

    // LiveData objects
    private val _purchaseState = MutableLiveData<PurchaseState>()
    /**
     * Carries Loading, Success, Error and Idle. Error messages are plain text, except that restore
     * failures use the fixed key "restore_failed".
     */
    val purchaseState: LiveData<PurchaseState> = _purchaseState

    /**
     * Set to true only when handlePurchaseError sees BillingIssue. It stays true until
     * clearBillingIssueState, clearAllStates or cleanupAfterScreenDismiss sets it to false.
     */
    private val _billingIssueState = MutableLiveData<Boolean>()
    val billingIssueState: LiveData<Boolean> = _billingIssueState

    /**
     * Holds the result of loadMainOfferings, either fresh or from the repository cache. No method
     * in this class resets it.
     */
    private val _cachedProducts = MutableLiveData<CachedProductData?>()
    val cachedProducts: LiveData<CachedProductData?> = _cachedProducts

    /**
     * Holds the yearly product of the last specific offering. cleanupAfterScreenDismiss sets it to
     * an empty CachedProductData rather than null, so observers should test the fields, not the
     * wrapper.
     */
    private val _cachedDiscountProducts = MutableLiveData<CachedProductData?>()
    val cachedDiscountProducts: LiveData<CachedProductData?> = _cachedDiscountProducts

    /**
     * The user service is built with this view model and is needed later by requestOpenApp to
     * confirm purchases with the server.
     */
    init {
        // Initialize user service
        initializeUserService()
    }

    fun isFreeTrialEnabled(): Boolean = _isFreeTrialEnabled

    /**
     * Initialize user service for session management
     */
    private fun initializeUserService() {
        // The null guard keeps an existing service. The only caller is init, so in practice one
        // service is built per instance.
        if (userService == null) {
            userService = UserService(this)
        }
    }

    /**
     * Load main offerings, using the cache unless a refresh is forced
     */
    fun loadMainOfferings(forceRefresh: Boolean = true) {
        // The loading flag is set with value on the launching thread, while the SDK callbacks use
        // postValue, which is safe from any thread. The try block covers only the call that starts
        // the request; failures reported later arrive through onError instead.
        viewModelScope.launch {
            isLoading().value = true
            try {
                // Check cache first
                if (!forceRefresh) {
                    // Used only when the caller passes forceRefresh = false, because the default
                    // is true. A cache hit clears the loading flag and returns from the coroutine,
                    // so no network request is made.
                    purchaseRepository.getCachedMainOfferings()?.let { cached ->
                        Log.d(TAG, "📦 Using cached main offerings")
                        _cachedProducts.value = cached
                        isLoading().value = false
                        return@launch
                    }
                }

                // Load fresh data
                Log.d(TAG, "🌐 Loading fresh main offerings")
                NWQonversion.shared.getInfoOfPurchases(
                    onSuccess = { offering ->
                        if (offering?.products?.isNotEmpty() == true) {
                            // Only the first InApp and Trial products are used, and subscriptions
                            // are sorted by period. The result is published and also written to
                            // the repository cache, where a later loadMainOfferings(false) picks
                            // it up.
                            val cachedData = processMainOfferingsOptimized(offering.products)
                            _cachedProducts.postValue(cachedData)

                            // Cache the result
                            purchaseRepository.cacheMainOfferings(cachedData)

                            Log.d(TAG, "✅ Main offerings loaded and cached")
                        } else {
                            // A null offering or an empty product list posts an Error and writes
                            // nothing to the cache, so _cachedProducts keeps its previous value.
                            _purchaseState.postValue(PurchaseState.Error("No offerings available"))
                        }
                        isLoading().postValue(false)
                    },
                    onError = { error ->
                        Log.e(TAG, "❌ Failed to load main offerings")
                        _purchaseState.postValue(PurchaseState.Error("Failed to load offerings"))
                        isLoading().postValue(false)
                    }
                )
            } catch (e: Exception) {
                Log.e(TAG, "💥 Exception loading main offerings", e)
                _purchaseState.postValue(PurchaseState.Error(e.message ?: "Unknown error"))
                isLoading().postValue(false)
            }
        }
    }

    /**
     * Load specific offering, always fetching fresh data
     */
    fun loadSpecificOffering(offeringId: String, forceRefresh: Boolean = false, includeWeeklyCalc: Boolean) {
        // Always fetches from the SDK. The forceRefresh argument is not read, and the repository
        // entry written on success is removed by cleanupAfterScreenDismiss.
        viewModelScope.launch {
            isLoading().value = true
            try {
                // Do not use cache for specific offers; always refresh

                // Load fresh data
                Log.d(TAG, "🌐 Loading fresh specific offering: $offeringId")
                NWQonversion.shared.getInfoOfSpecificOffering(
                    offeringForId = offeringId,
                    onSuccess = { offering ->
                        if (offering?.products?.isNotEmpty() == true) {

                            // The multiplier becomes the oldPrice factor. For "offer_shortcut" a
                            // price of 10,000,000 micros gives an oldPrice formatted from
                            // 20,000,000; any other id uses 0.3, giving 3,000,000.
                            // includeWeeklyCalc chooses a monthly figure when true and a weekly
                            // one when false.
                            val cachedData = processSpecificOfferingsOptimized(offering.products,
                                includeWeeklyCalc,
                                if (offeringId == "offer_shortcut") 2.0 else 0.3)
                            // Only the yearly subscription of this offering is published here,
                            // separate from the main products, so the two screens do not overwrite
                            // each other.
                            _cachedDiscountProducts.postValue(cachedData)

                            // Cache the result
                            purchaseRepository.cacheSpecificOffering(offeringId, cachedData)

                            Log.d(TAG, "✅ Specific offering loaded and cached: $offeringId")
                        } else {
                            _purchaseState.postValue(PurchaseState.Error("No specific offerings available"))
                        }
                        isLoading().postValue(false)
                    },
                    onError = { error ->
                        Log.e(TAG, "❌ Failed to load specific offering: $offeringId")
                        _purchaseState.postValue(PurchaseState.Error("Failed to load specific offering"))
                        isLoading().postValue(false)
                    }
                )
            } catch (e: Exception) {
                Log.e(TAG, "💥 Exception loading specific offering", e)
                _purchaseState.postValue(PurchaseState.Error(e.message ?: "Unknown error"))
                isLoading().postValue(false)
            }
        }
    }

    /**
     * Process main offerings with pricing calculation
     */
    private fun processMainOfferingsOptimized(products: List<QProduct>): CachedProductData {
        // Grouping by type keeps the SDK order inside each group, so the first InApp and the first
        // Trial product win. Every price entry is keyed by qonversionId, so products that share an
        // id overwrite each other's entry.
        val groupedProducts = products.groupBy { it.type }
        val formattedPrices = mutableMapOf<String, FormattedPrice>()

        // Process lifetime product
        var lifetimeProduct = groupedProducts[QProductType.InApp]?.firstOrNull()
        lifetimeProduct?.let { lifetime ->
            processProductPriceOptimized(lifetime, formattedPrices)
        }

        // Process trial product
        val trialProduct = groupedProducts[QProductType.Trial]?.firstOrNull()
        trialProduct?.let { trial ->
            processProductPriceOptimized(trial, formattedPrices)
        }

        // Process subscription products
        var weeklyProduct: QProduct? = null
        var yearlyProduct: QProduct? = null

        // Subscriptions are taken in order, and later ones overwrite earlier ones. The last
        // product with a Year unit becomes yearlyProduct. The last product with any other unit, or
        // with no period, becomes weeklyProduct. The lifetime slot takes only the first yearly
        // product, because after that it is no longer null.
        groupedProducts[QProductType.Subscription]?.forEach { product ->
            when (product.subscriptionPeriod?.unit) {
                QSubscriptionPeriod.Unit.Year -> {
                    // Without an in-app product, the yearly one also fills the lifetime slot
                    if (lifetimeProduct == null) {
                        lifetimeProduct = product
                    }
                    yearlyProduct = product
                }
                else -> weeklyProduct = product
            }

            // Prices are computed for every subscription, including those that lost their slot to
            // a later one, so formattedPrices can hold more entries than the returned products.
            processProductPriceOptimized(product, formattedPrices)
        }

        return CachedProductData(
            weeklyProduct = weeklyProduct,
            yearlyProduct = yearlyProduct,
            lifetimeProduct = lifetimeProduct,
            trialProduct = trialProduct,
            formattedPrices = formattedPrices
        )
    }

    /**
     * Process specific offerings with pricing and discount handling
     */
    private fun processSpecificOfferingsOptimized(products: List<QProduct>,
                                                  isWeeklyRestrict: Boolean,
                                                  timers: Double = 2.0): CachedProductData {
        // Only the first yearly subscription is kept. Weekly, lifetime and trial products are not
        // passed, so they keep whatever defaults CachedProductData gives them.
        val subscriptionProducts = products.filter { it.type == QProductType.Subscription }
        val yearlyProduct = subscriptionProducts.find { it.subscriptionPeriod?.unit == QSubscriptionPeriod.Unit.Year }

        val formattedPrices = mutableMapOf<String, FormattedPrice>()

        // Process only yearly product for discount
        yearlyProduct?.let { yearly ->
            processProductPriceOptimized(yearly, formattedPrices, isWeeklyRestrict, timers)
        }

        return CachedProductData(
            yearlyProduct = yearlyProduct,
            formattedPrices = formattedPrices
        )
    }

    /**
     * Price processing for a single product
     */
    private fun processProductPriceOptimized(
        product: QProduct,
        formattedPrices: MutableMap<String, FormattedPrice>,
        isProcessYearlyPrice: Boolean = true,
        times: Double = 2.0
    ) {
        // Exceptions are logged and swallowed, so one bad product leaves out only its own entry
        // and the other products in the caller's loop still get theirs.
        try {
            val purchaseDetails = NWQonversion.shared.extractPurchaseDetails(product)
            // Both the price in micros and the currency must be present. If either is missing, no
            // entry is added and nothing is logged.
            val priceInMicros = purchaseDetails?.priceMicros
            val currency = purchaseDetails?.currency

            if (priceInMicros != null && currency != null) {
                // A null prettyPrice becomes an empty string. indexOf then returns -1, just as it
                // does when the symbol is absent, and that index is passed to every formatter
                // call.
                val originalPrice = product.prettyPrice.orEmpty()
                val priceText = originalPrice
                val symbolIndex = priceText.indexOf(currency.symbol)
                // formattedPrice holds the real price. oldPrice is that price scaled by times, for
                // example 2.0 times 5,000,000 micros, which is formatted from 10,000,000.
                val discountPrice = currencyFormatter.formatPriceWithCurrency(priceInMicros, currency, symbolIndex)
                val originalDoublePrice =
                    currencyFormatter.formatPriceWithCurrency(priceInMicros.times(times), currency, symbolIndex)

                // Calculate the per-period price (monthly or weekly)
                var monthlyPrice: String? = null
                // Despite its name, weeklyEquivalent holds the monthly figure when
                // isProcessYearlyPrice is true, which is the default and the only case for main
                // offerings. Otherwise it holds the weekly figure. It stays null when the
                // calculation returns null.
                if (isProcessYearlyPrice) {
                    monthlyPrice = currencyFormatter.calculateMonthlyPrice(priceInMicros)?.let {
                        currencyFormatter.formatPriceWithCurrency(it, currency,symbolIndex)
                    }
                }
                else {
                    monthlyPrice = currencyFormatter.calculateWeeklyPrice(priceInMicros)?.let {
                        currencyFormatter.formatPriceWithCurrency(it, currency,symbolIndex)
                    }
                }

                formattedPrices[product.qonversionId] = FormattedPrice(
                  originalPrice = originalPrice,
                  formattedPrice = discountPrice,
                  weeklyEquivalent = monthlyPrice,
                  currency = currency.currencyCode,
                  oldPrice = originalDoublePrice
                )
            }
        } catch (e: Exception) {
            Log.w(TAG, "⚠️ Failed to process price for product ${product.qonversionId}", e)
        }
    }

    /**
     * Product selection with analytics
     */
    fun selectProduct(product: QProduct?) {
        // Passing null clears the selection and skips analytics. A product without a storeId is
        // reported to analytics as an empty string.
        selectedProduct = product
        product?.let {
            ChatAnalytics.iapChoosePlan(it.storeId ?: "")
            Log.d(TAG, "🎯 Product selected: ${it.storeId}")
        }
    }

    /**
     * Free trial configuration
     */
    fun setFreeTrialEnabled(enabled: Boolean) {
        // Acts only on a real change, so repeated toggles to the same value do not start extra
        // network loads. The reload always bypasses the cache.
        if (_isFreeTrialEnabled != enabled) {
            _isFreeTrialEnabled = enabled
            Log.d(TAG, "🔄 Free trial toggled: $enabled")

            // Reload main offerings with new trial setting
            loadMainOfferings(forceRefresh = true)
        }
    }

    /**
     * Optimized purchase handling with billing manager
     */
    fun purchase(activity: Activity) {
        // The selection is read once into a local, so calling selectProduct during the purchase
        // does not change the product being bought. With no selection the method posts Error right
        // away and starts no coroutine.
        val product = selectedProduct
        if (product == null) {
            Log.w(TAG, "⚠️ No product selected for purchase")
            _purchaseState.value = PurchaseState.Error("No product selected")
            return
        }

        Log.d(TAG, "💳 Starting purchase for: ${product.storeId}")
        _isRestoreMode = false
        // Loading is set before the coroutine starts, so observers see it at once. It is replaced
        // by Success only after server confirmation, or by Error.
        _purchaseState.value = PurchaseState.Loading

        viewModelScope.launch {
            try {
                // Use billing manager for safe execution
                val operationKey = "purchase_${product.storeId}_${System.currentTimeMillis()}"

                // The timestamp in the key gives every attempt its own id, even for the same
                // product. Purchases use priority 10 and restores use 5. A false isVip posts Error
                // without contacting the server.
                BillingOperationManager.executeBillingOperation(
                    operationId = operationKey,
                    operation = {
                        ChataiNWQon.purchase(
                            activity = activity,
                            qOProductSelected = product,
                            freeTrail = _isFreeTrialEnabled, // Use free trial setting
                            onSuccess = { isVip ->
                                Log.d(TAG, if (isVip) "✅ Purchase successful" else "❌ Purchase failed")
                                if (isVip) requestOpenApp(isVip) else _purchaseState.postValue(PurchaseState.Error("Purchase failed"))
                                _isRestoreMode = false
                            },
                            onError = { error ->
                                Log.e(TAG, "💥 Purchase error: $error")
                                _isRestoreMode = false
                                handlePurchaseError(error)
                            }
                        )
                    },
                    priority = 10
                )
            } catch (e: Exception) {
                // Catches only exceptions thrown while handing the job to BillingOperationManager.
                // Because viewModelScope runs on the main dispatcher, setting value directly is
                // allowed here.
                Log.e(TAG, "💥 Purchase operation failed", e)
                _purchaseState.value = PurchaseState.Error("Purchase failed: ${e.message}")
            }
        }
    }

    /**
     * Update existing subscription with billing manager
     */
    fun updatePurchase(activity: Activity) {
        // Has the same precondition and snapshot as purchase: nothing is sent to billing without a
        // selected product.
        val product = selectedProduct
        if (product == null) {
            Log.w(TAG, "⚠️ No product selected for purchase")
            _purchaseState.value = PurchaseState.Error("No product selected")
            return
        }

        Log.d(TAG, "💳 Starting update purchase for: ${product.storeId}")
        _isRestoreMode = false
        _purchaseState.value = PurchaseState.Loading

        viewModelScope.launch {
            try {
                val operationKey = "update_purchase_${product.storeId}_${System.currentTimeMillis()}"
                
                // Any error from the update, of any kind, starts a normal purchase of the same
                // product with the current free-trial flag. Only errors from that fallback reach
                // handlePurchaseError, so a BillingIssue from the update step alone never raises
                // billingIssueState.
                BillingOperationManager.executeBillingOperation(
                    operationId = operationKey,
                    operation = {
                        ChataiNWQon.updatePurchase(
                            activity = activity,
                            qOProductSelected = product,
                            onSuccess = { isVip ->
                                Log.d(TAG, if (isVip) "✅ Update purchase successful" else "❌ Update purchase failed")
                                if (isVip) requestOpenApp(isVip) else _purchaseState.postValue(PurchaseState.Error("Update purchase failed"))
                                _isRestoreMode = false
                            },
                            onError = { error ->
                                Log.e(TAG, "💥 Update purchase error: $error")
                                // If update fails, try regular purchase as fallback
                                Log.d(TAG, "🔄 Falling back to regular purchase")
                                ChataiNWQon.purchase(
                                    activity = activity,
                                    qOProductSelected = product,
                                    freeTrail = _isFreeTrialEnabled,
                                    onSuccess = { isVip ->
                                        Log.d(TAG, if (isVip) "✅ Fallback purchase successful" else "❌ Fallback purchase failed")
                                        if (isVip) requestOpenApp(isVip) else _purchaseState.postValue(PurchaseState.Error("Purchase failed"))
                                        _isRestoreMode = false
                                    },
                                    onError = { fallbackError ->
                                        Log.e(TAG, "💥 Fallback purchase error: $fallbackError")
                                        _isRestoreMode = false
                                        handlePurchaseError(fallbackError)
                                    }
                                )
                            }
                        )
                    },
                    priority = 10
                )
            } catch (e: Exception) {
                Log.e(TAG, "💥 Update purchase operation failed", e)
                _purchaseState.value = PurchaseState.Error("Update purchase failed: ${e.message}")
            }
        }
    }

    /**
     * Unified error handling
     */
    private fun handlePurchaseError(error: NWQonversionErrorCode) {
        // Both branches post the same Error text. BillingIssue also raises the separate flag, so
        // the UI can show billing-specific help.
        when (error) {
            NWQonversionErrorCode.BillingIssue -> {
                Log.w(TAG, "⚠️ Billing issue detected")
                _billingIssueState.value = true
                _purchaseState.value = PurchaseState.Error("Purchase failed: $error")
            }
            else -> {
                _purchaseState.value = PurchaseState.Error("Purchase failed: $error")
            }
        }
    }

    /**
     * Restore purchases functionality with billing manager
     */
    fun restorePurchases(activity: Activity) {
        // Restore mode is set before the job is queued and is cleared in the callback whichever
        // way the restore ends.
        Log.d(TAG, "🔄 Starting purchase restoration")

        _isRestoreMode = true
        _purchaseState.value = PurchaseState.Loading

        viewModelScope.launch {
            try {
                val operationKey = "restore_${System.currentTimeMillis()}"

                BillingOperationManager.executeBillingOperation(
                    operationId = operationKey,
                    operation = {
                        ChataiNWQon.restore(activity) { success ->
                            Log.d(TAG, if (success) "✅ Restore successful" else "❌ Restore failed")

                            // Success is posted at once, and requestOpenApp may later replace it
                            // with Error if the server rejects the session. Observers can
                            // therefore see Success followed by Error.
                            if (success) {
                                _purchaseState.postValue(PurchaseState.Success)
                                requestOpenApp(true)
                            } else {
                                _purchaseState.postValue(PurchaseState.Error("restore_failed"))
                            }

                            _isRestoreMode = false
                        }
                    },
                    priority = 5
                )
            } catch (e: Exception) {
                Log.e(TAG, "💥 Restore operation failed", e)
                // Exceptions from queuing use the same "restore_failed" key as a failed callback,
                // so the UI handles both cases the same way.
                _purchaseState.value = PurchaseState.Error("restore_failed")
            }
        }
    }

    /**
     * Verify app access with the server and update the purchase state
     */
    private fun requestOpenApp(isVip: Boolean) {
        // The server is told mode 1 for VIP and 0 otherwise. Every caller shown here passes true.
        // If userService is null, as it is after onCleared, nothing is sent and the state stays
        // Loading.
        Log.d(TAG, "🔐 Requesting app access with VIP: $isVip")

        val mode = if (isVip) 1 else 0
        userService?.openApp2(mode) { success, message ->
            if (!success) {
                // A failure also posts the message to the shared showUserSessionExpired LiveData,
                // so the session-expired handling runs alongside the purchase Error.
                Log.e(TAG, "❌ Failed to verify purchase with server")
                showUserSessionExpired.postValue(message.toString())
                _purchaseState.value = PurchaseState.Error("Failed to verify purchase")
            } else {
                _purchaseState.value = PurchaseState.Success
                Log.d(TAG, "✅ Purchase verified successfully value purchase ${AppPreferences.isPurchased}")
            }
        }
    }

    /**
     * Clear billing issue state
     */
    fun clearBillingIssueState() {
        // Must run on the main thread, since it sets value rather than calling postValue.
        _billingIssueState.value = false
    }

    /**
     * Clear restore state
     */
    fun clearRestoreState() {
        // Has the same effect as clearPurchaseState, since both set the state to Idle.
        _purchaseState.value = PurchaseState.Idle
    }

    /**
     * Clear purchase state (for new purchase attempts)
     */
    fun clearPurchaseState() {
        _purchaseState.value = PurchaseState.Idle
    }
    
    /**
     * Get billing manager status for debugging
     */
    fun getBillingManagerStatus(): String {
        // Reports the manager's current state and queue length as one string, for example "State:
        // X, Queue: 2".
        val state = BillingOperationManager.getCurrentState()
        val queueSize = BillingOperationManager.getQueueSize()
        return "State: $state, Queue: $queueSize"
    }
    
    /**
     * Clear billing queue
     */
    fun clearBillingQueue() {
        // Drops every queued billing job, including purchases or restores already marked Loading
        // here, whose state then stays Loading until it is cleared.
        BillingOperationManager.clearQueue()
        Log.d(TAG, "🧹 Billing queue cleared")
    }

    /**
     * Clear all states
     */
    fun clearAllStates() {
        // Resets only the two state LiveData values. Cached products and the selection are left as
        // they are.
        _purchaseState.value = PurchaseState.Idle
        _billingIssueState.value = false
    }

    /**
     * Set the purchase success result on the activity and send a purchase success broadcast
     */
    fun sendPurchaseSuccessBroadcast(activity: Activity) {
        // Exceptions from setResult or sendBroadcast are logged and not rethrown, so the caller's
        // flow continues either way.
        try {
            val resultIntent = Intent().apply {
                putExtra("purchase_success", true)
            }
            // The screen that receives this activity result must check for the same result code
            // and the "purchase_success" extra.
            activity.setResult(908900, resultIntent)

            // Send broadcast to notify about purchase success
            val broadcastIntent = Intent("com.example.cca.PURCHASE_SUCCESS")
            activity.sendBroadcast(broadcastIntent)

            Log.d(ChataiNWQon.tag, "Purchase success broadcast sent")
        } catch (e: Exception) {
            Log.e(ChataiNWQon.tag, "Error sending purchase success broadcast: ${e.message}")
        }
    }

    /**
     * Clean cache-related data and state for a specific offering id.
     */
    fun cleanupAfterScreenDismiss(offeringId: String?) {
        // Remove any persisted cache for this specific offering
        offeringId?.let { id ->
            try {
                // A failure to clear the offering is only logged, so the state reset below still
                // runs.
                purchaseRepository.clearSpecificOffering(id)
            } catch (e: Exception) {
                Log.w(TAG, "Failed to clear specific offering: $id", e)
            }
        }

        // Reset discount products cache
        _cachedDiscountProducts.value = CachedProductData()

        // Reset selection and transient states
        selectedProduct = null
        // Unlike setFreeTrialEnabled, this reset does not reload offerings, and _cachedProducts
        // keeps the main data.
        _isFreeTrialEnabled = false
        clearAllStates()
    }

    /**
     * Clears the repository and formatter caches and drops the user service, which makes later
     * requestOpenApp calls do nothing. It then resets INSTANCE, so the next getInstance call
     * builds a new view model.
     */
    override fun onCleared() {
        super.onCleared()
        Log.d(TAG, "🧹 Cleaning up SharedPurchaseViewModel")

        // Clear repository cache
        purchaseRepository.clearCache()

        // Clear formatter cache
        currencyFormatter.clearCache()

        // Clear user service reference
        userService = null

        // Clear references
        selectedProduct = null

        // Reset singleton
        INSTANCE = null
    }
}
