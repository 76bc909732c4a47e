/*
 * Loads, formats and caches store products for the purchase screens, runs purchase, upgrade and
 * restore flows, and exposes the outcome through LiveData. Public entry points mostly set a state
 * on the caller's thread and then launch coroutine bodies in one shared main-thread scope. Product
 * lists become CachedProductData in one of two ways: main offerings are walked once with
 * first-match roles, while specific offerings are split by product type, processed per group and
 * merged. Success paths unlock VIP locally first, then confirm with the server through
 * runSystemOperation. The _isPurchaseVerifying flag makes clearPurchaseState and clearAllData
 * leave the purchase state alone while a check runs.
 */
package com.example.cca.manager.purchase

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.VIPStatusManager
import com.example.cca.manager.daily_manager.BillingOperationManager
import com.example.cca.manager.qonversion_iap.NWQonversion
import com.example.cca.manager.qonversion_iap.model.NWQonversionErrorCode
import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.model.network_model.user.User
import com.example.cca.network.operations.SystemOperation
import com.example.cca.views.purchase.utils.CurrencyFormatter
import com.example.cca.views.purchase.utils.PurchaseRepository
import com.qonversion.android.sdk.dto.products.QProduct
import com.qonversion.android.sdk.dto.products.QProductType
import com.qonversion.android.sdk.dto.products.QSubscriptionPeriod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object PurchaseManager {
    private val TAG = "PurchaseManager"
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others in this singleton scope.
     * Main.immediate runs a launch inline when the caller is already on the main thread, so
     * LiveData can be set with value inside those coroutines.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Public and mutable: any caller can write it, and runSystemOperation posts to it by default.
     */
    val isLoading = MutableLiveData(false)

    /**
     * Shared by the coroutine bodies and by cleanupAfterScreenDismiss, which clears one offering
     * from it by id.
     */
    internal val purchaseRepository = PurchaseRepository()
    private val currencyFormatter = CurrencyFormatter

    internal val _purchaseState = MutableLiveData<PurchaseState>(PurchaseState.Idle)
    val purchaseState: LiveData<PurchaseState> = _purchaseState

    private val _billingIssueState = MutableLiveData(false)
    val billingIssueState: LiveData<Boolean> = _billingIssueState

    /**
     * Cache of main offerings. It starts as an empty CachedProductData rather than null, so
     * hasValidCachedMainOfferings tests its contents and not its presence.
     */
    internal val _cachedProducts = MutableLiveData(CachedProductData())
    val cachedProducts: LiveData<CachedProductData> = _cachedProducts

    internal val _cachedDiscountProducts = MutableLiveData(CachedProductData())
    val cachedDiscountProducts: LiveData<CachedProductData> = _cachedDiscountProducts

    /**
     * Read by purchase and updatePurchase when they start. selectProduct and the cleanup methods
     * write it.
     */
    var selectedProduct: QProduct? = null
        private set

    /**
     * Kept only as a flag for callers. Nothing here changes product processing based on it.
     */
    private var isFreeTrialEnabled = false

    // Track if restore purchase was called (to distinguish from regular purchases)
    internal var _isRestoreMode = false

    // Prevent duplicate API calls during Google Play purchase callback
    // This flag is set BEFORE async operations to block race conditions
    @Volatile
    private var _isPurchaseVerifying = false

    // ==================== PUBLIC API ====================

    fun isFreeTrialEnabled(): Boolean = isFreeTrialEnabled

    fun loadMainOfferings() {
        // Skips the network when cached data already has a slot or a weekly, yearly or lifetime
        // product. In that case isLoading is left unchanged, unlike in preloadMainOfferingsForIap.
        if (hasValidCachedMainOfferings()) {
            Log.d(TAG, "✅ Using preloaded main offerings data")
            return
        }

        scope.launch {
            loadMainOfferingsCoroutine()
        }
    }


    /**
     * Preload main offerings for IapNewV3Activity
     */
    fun preloadMainOfferingsForIapNewV3(onComplete: (Boolean) -> Unit = {}) {
        // The callback defaults to a no-op, so callers may ignore the result.
        preloadMainOfferingsForIap("IapNewV3Activity", onComplete)
    }

    /**
     * Preload main offerings for IapNewV2Activity
     */
    fun preloadMainOfferingsForIapNewV2(onComplete: ((Boolean) -> Unit)? = null) {
        // Wraps the nullable callback so the shared preloader always receives a non-null lambda.
        preloadMainOfferingsForIap("IapNewV2Activity") { success ->
            onComplete?.invoke(success)
        }
    }

    /**
     * Generic preload method shared by both activities
     */
    private fun preloadMainOfferingsForIap(activityId: String, onComplete: (Boolean) -> Unit) {
        val hasCache = hasValidCachedMainOfferings()

        // On a cache hit, the callback runs synchronously on the caller's thread with true, before
        // this method returns.
        if (hasCache) {
            Log.d(TAG, "✅ Main offerings already preloaded")
            isLoading.value = false
            onComplete(true)
            return
        }

        // Set synchronously with value before the launch, so the caller must be on the main
        // thread. Only the coroutine body, not shown here, receives the callback.
        isLoading.value = true

        scope.launch {
            preloadMainOfferingsForIapCoroutine(activityId, onComplete)
        }
    }

    fun hasValidCachedMainOfferings(): Boolean {
        val cached = _cachedProducts.value
        // A cache holding only a trial product counts as empty. Example:
        // CachedProductData(trialProduct = p) with no slots returns false, and the next load
        // fetches again.
        return cached != null && (
                cached.slots.isNotEmpty() ||
                        cached.weeklyProduct != null ||
                        cached.lifetimeProduct != null ||
                        cached.yearlyProduct != null
                )
    }

    fun loadSpecificOffering(
        offeringId: String,
        includeWeeklyCalc: Boolean,
        timer: Double
    ) {
        // Runs without a cache check, so each call starts a fresh load.
        scope.launch {
            loadSpecificOfferingCoroutine(offeringId, includeWeeklyCalc, timer)
        }
    }

    // ==================== PRODUCT PROCESSING ====================

    internal fun processMainOfferingsOptimized(products: List<QProduct>): CachedProductData {
        // The list order matters: roles go to the first matching product, and slots follow the
        // input order.
        val allIds = products.map { it.qonversionID }
        Log.e(TAG, "processMainOfferingsOptimized order $allIds")
        val formattedPricesMap = mutableMapOf<String, FormattedPrice>()
        val planSlotsList = mutableListOf<PlanSlot>()

        var weeklyProduct: QProduct? = null
        var yearlyProduct: QProduct? = null
        var lifetimeProduct: QProduct? = null
        var trialProduct: QProduct? = null

        // Each product is priced with the helper's defaults (strong theme, no divisor), so its
        // oldPrice equals its formattedPrice.
        products.forEach { product ->
            processProductPriceOptimized(product, formattedPricesMap)

            val productType = product.type
            val period = product.subscriptionPeriod?.unit
            // resolvePlanRole maps the store type and period unit to a role. Only the WEEKLY,
            // YEARLY and LIFETIME branches below fill a field. The when is a statement, so other
            // roles only reach the slot list.
            val role = resolvePlanRole(productType, period)
            // The first Trial-typed product is kept, whatever role it resolves to.
            if (product.type == QProductType.Trial && trialProduct == null) {
                trialProduct = product
            }
            // The first product wins each role. Example: [weekly A, weekly B, yearly C] gives
            // weekly A and yearly C, while all three still become slots.
            when (role) {
                PlanRole.WEEKLY -> if (weeklyProduct == null) weeklyProduct = product
                PlanRole.YEARLY -> if (yearlyProduct == null) yearlyProduct = product
                PlanRole.LIFETIME -> if (lifetimeProduct == null) lifetimeProduct = product
            }
            val hasTrial = product.type == QProductType.Trial
            // Missing trial periods give 0 days, so a slot can carry hasTrial = true with
            // trialDays = 0.
            val trialDays = product.trialPeriod?.unitCount ?: 0
            planSlotsList.add(PlanSlot(product, role, hasTrial, trialDays))
        }

        return CachedProductData(
            weeklyProduct = weeklyProduct,
            yearlyProduct = yearlyProduct,
            lifetimeProduct = lifetimeProduct,
            trialProduct = trialProduct,
            formattedPrices = formattedPricesMap,
            slots = planSlotsList
        )
    }

    /**
     * Groups products by type, processes each group and merges the results.
     * Trial and intro products both end up in the trialProduct field;
     * a trial product takes priority if both exist.
     */
    internal fun processSpecificOfferingsOptimized(
        products: List<QProduct>,
        isStrongTheme: Boolean,
        currentPriceBeforeDiscount: Double = 0.0
    ): CachedProductData {
        // Group products by type
        val subscriptionProducts = products.filter { it.type == QProductType.Subscription }
        // Filtering by exact type puts each product into at most one group. Types outside these
        // four are dropped.
        val trialProducts = products.filter { it.type == QProductType.Trial }
        val introProducts = products.filter { it.type == QProductType.Intro }
        val inAppProducts = products.filter { it.type == QProductType.InApp }

        // Process subscription products (weekly/monthly/yearly)
        val subscriptionData = processSubscriptionProducts(subscriptionProducts, isStrongTheme, currentPriceBeforeDiscount)

        // Process trial products
        val trialData = processTrialProducts(trialProducts, isStrongTheme, currentPriceBeforeDiscount)

        // Process intro products
        val introData = processIntroProducts(introProducts, isStrongTheme, currentPriceBeforeDiscount)

        // Process in-app products
        val inAppData = processInAppProducts(inAppProducts, currentPriceBeforeDiscount)

        // Merge all data - prioritize trial over intro
        return mergeCachedProductData(subscriptionData, trialData, introData, inAppData)
    }

    /**
     * Process only subscription products (weekly/monthly/yearly)
     */
    private fun processSubscriptionProducts(
        products: List<QProduct>,
        isStrongTheme: Boolean,
        currentPriceBeforeDiscount: Double
    ): CachedProductData {
        // Unlike the main-offerings walk, the last product with a given unit wins here.
        var weeklyProduct: QProduct? = null
        var monthlyProduct: QProduct? = null
        var yearlyProduct: QProduct? = null
        products.forEach { product ->
            when (product.subscriptionPeriod?.unit) {
                QSubscriptionPeriod.Unit.Week -> weeklyProduct = product
                QSubscriptionPeriod.Unit.Month -> monthlyProduct = product
                QSubscriptionPeriod.Unit.Year -> yearlyProduct = product
                else -> {
                    // Fallback for products without a week/month/year period
                    when {
                        yearlyProduct == null -> yearlyProduct = product
                        monthlyProduct == null -> monthlyProduct = product
                        weeklyProduct == null -> weeklyProduct = product
                    }
                }
            }
        }

        // Format prices for each subscription type
        val formattedPricesMap = mutableMapOf<String, FormattedPrice>()

        // Weekly is priced with isStrongTheme false, so its weeklyEquivalent field holds the
        // calculateMonthlyPrice result. Monthly and yearly use the weekly calculation.
        weeklyProduct?.let { product ->
            processProductPriceOptimized(product, formattedPricesMap, false, currentPriceBeforeDiscount)
            Log.d(TAG, "🔥 Processed weekly subscription: ${product.storeID}")
        }

        monthlyProduct?.let { product ->
            processProductPriceOptimized(product, formattedPricesMap, true, currentPriceBeforeDiscount)
            Log.d(TAG, "🔥 Processed monthly subscription: ${product.storeID}")
        }

        yearlyProduct?.let { product ->
            processProductPriceOptimized(product, formattedPricesMap, true, currentPriceBeforeDiscount)
            Log.d(TAG, "🔥 Processed yearly subscription: ${product.storeID}")
        }

        // Only weekly and yearly are returned as products. The monthly product adds only its entry
        // to the prices map.
        return CachedProductData(
            weeklyProduct = weeklyProduct,
            yearlyProduct = yearlyProduct,
            formattedPrices = formattedPricesMap
        )
    }

    /**
     * Process trial products for trialProduct field
     */
    private fun processTrialProducts(
        products: List<QProduct>,
        isStrongTheme: Boolean,
        currentPriceBeforeDiscount: Double
    ): CachedProductData {
        val formattedPricesMap = mutableMapOf<String, FormattedPrice>()
        // Only the first trial product is priced and kept. Any others are ignored.
        val trialProduct = products.firstOrNull()

        trialProduct?.let { product ->
            processTrialProductPrice(product, formattedPricesMap, isStrongTheme, currentPriceBeforeDiscount)
            Log.d(TAG, "🎯 Processed trial product: ${product.storeID}")
        }

        return CachedProductData(
            trialProduct = trialProduct,
            formattedPrices = formattedPricesMap
        )
    }

    /**
     * Process intro products; the last one is kept in the trialProduct field
     */
    private fun processIntroProducts(
        products: List<QProduct>,
        isStrongTheme: Boolean,
        currentPriceBeforeDiscount: Double
    ): CachedProductData {
        val formattedPricesMap = mutableMapOf<String, FormattedPrice>()
        var introProduct: QProduct? = null

        // Every intro product is priced into the map, but the field keeps only the last one in
        // list order.
        products.forEach { product ->
            introProduct = product
            processIntroProductPrice(product, formattedPricesMap, isStrongTheme, currentPriceBeforeDiscount)
            Log.d(TAG, "💰 Processed intro product: ${product.storeID}")
        }

        return CachedProductData(
            trialProduct = introProduct,
            formattedPrices = formattedPricesMap
        )
    }

    /**
     * Process in-app products
     */
    private fun processInAppProducts(
        products: List<QProduct>,
        currentPriceBeforeDiscount: Double
    ): CachedProductData {
        val formattedPricesMap = mutableMapOf<String, FormattedPrice>()
        var lifetimeProduct: QProduct? = null

        // The first in-app product becomes the lifetime product, yet every in-app product gets a
        // price entry.
        products.forEach { product ->
            if (lifetimeProduct == null) {
                lifetimeProduct = product
            }
            processProductPriceOptimized(product, formattedPricesMap, false, currentPriceBeforeDiscount)
            Log.d(TAG, "🛒 Processed InApp product: ${product.storeID}")
        }

        return CachedProductData(
            lifetimeProduct = lifetimeProduct,
            formattedPrices = formattedPricesMap
        )
    }

    /**
     * Process trial product price (no intro price)
     */
    private fun processTrialProductPrice(
        product: QProduct,
        formattedPrices: MutableMap<String, FormattedPrice>,
        isStrongTheme: Boolean,
        currentPriceBeforeDiscount: Double
    ) {
        try {
            // Any exception from extraction or formatting is caught below and only logged, so a
            // product can end up with no price entry. The UI then has no formatted price for that
            // id.
            val details = NWQonversion.shared.extractPurchaseDetails(product)
            val priceMicros = details?.priceMicros
            val currency = details?.currency

            // Both price and currency are needed. If either is missing, no entry is written.
            if (priceMicros != null && currency != null) {
                // The currency symbol's position in the store's pretty price tells the formatter
                // where to place it. The value is -1 when the symbol does not appear there.
                val indexCut = (product.prettyPrice ?: "").indexOf(
                    currency.symbol
                )

                Log.e(TAG, "processTrialProductPrice: $product" )
                var currentPriceBeforeDiscount = currencyFormatter.formatPriceWithCurrency(priceMicros, currency, indexCut)
                val originalPrice = product.prettyPrice ?: ""
                // A trial entry has no weekly equivalent and an empty oldPrice.
                formattedPrices[product.qonversionID] = FormattedPrice(
                    originalPrice = originalPrice,
                    formattedPrice = currentPriceBeforeDiscount,
                    weeklyEquivalent = null,
                    currency = currency.currencyCode,
                    oldPrice = ""
                )
            }
        } catch (e: Exception) {
            Log.w(TAG, "⚠️ Failed to process trial price for product ${product.qonversionID}", e)
        }
    }

    /**
     * Process intro product price (extract introPriceMicros)
     */
    private fun processIntroProductPrice(
        product: QProduct,
        formattedPrices: MutableMap<String, FormattedPrice>,
        isStrongTheme: Boolean,
        currentPriceBeforeDiscount: Double
    ) {
        try {
            val details = NWQonversion.shared.extractPurchaseDetails(product)
            val priceMicros = details?.priceMicros
            val currency = details?.currency
            val introPriceMicros = details?.priceIntroMicros

            // The entry is skipped unless the product also reports an intro price.
            if (priceMicros != null && currency != null && introPriceMicros != null) {
                Log.e(TAG, "processIntroProductPrice: priceIntro $introPriceMicros --- priceMicros $priceMicros" )
                val indexCut =
                    (product.prettyPrice ?: "").indexOf(currency.symbol)

                // The displayed price is the intro price, not the regular one.
                var currentPriceBeforeDiscount =
                    currencyFormatter.formatPriceWithCurrency(introPriceMicros, currency, indexCut)

                val originalPrice = product.prettyPrice ?: ""
                var fixedPrice: String? = null
                // With the strong theme, a per-week figure is built from the intro price. Monthly
                // periods use calculateWeeklyPriceOfMonth and yearly ones use
                // calculateWeeklyPrice. Other periods, or a null result, leave it null.
                if (isStrongTheme) {
                    when (product.subscriptionPeriod?.unit) {
                        QSubscriptionPeriod.Unit.Month -> {
                            val monthlyMicros = currencyFormatter.calculateWeeklyPriceOfMonth(introPriceMicros)
                            if (monthlyMicros != null) {
                                fixedPrice = currencyFormatter.formatPriceWithCurrency(
                                    monthlyMicros, currency, indexCut
                                )
                            }
                        }

                        QSubscriptionPeriod.Unit.Year -> {
                            val weeklyMicros = currencyFormatter.calculateWeeklyPrice(introPriceMicros)
                            if (weeklyMicros != null) {
                                fixedPrice = currencyFormatter.formatPriceWithCurrency(
                                    weeklyMicros, currency, indexCut
                                )
                            }
                        }

                        else -> {}
                    }
                }

                // originalPrice and formattedPrice both hold the intro price. oldPrice holds the
                // store's regular pretty price, so the UI can show the regular price next to the
                // intro price.
                formattedPrices[product.qonversionID] = FormattedPrice(
                    originalPrice = currentPriceBeforeDiscount,
                    formattedPrice = currentPriceBeforeDiscount,
                    weeklyEquivalent = fixedPrice,
                    currency = currency.currencyCode,
                    oldPrice = originalPrice
                )
            }
        } catch (e: Exception) {
            Log.w(TAG, "⚠️ Failed to process intro price for product ${product.qonversionID}", e)
        }
    }

    /**
     * Merge all cached product data, prioritizing trial products over intro products
     */
    private fun mergeCachedProductData(
        subscriptionData: CachedProductData,
        trialData: CachedProductData,
        introData: CachedProductData,
        inAppData: CachedProductData
    ): CachedProductData {
        // Merge all formattedPrices maps
        val mergedPrices = mutableMapOf<String, FormattedPrice>()
        // putAll order decides clashes on a qonversionID: in-app beats intro, intro beats trial,
        // and trial beats subscription. Since grouping is by type, a clash needs the same id under
        // two types.
        mergedPrices.putAll(subscriptionData.formattedPrices)
        mergedPrices.putAll(trialData.formattedPrices)
        mergedPrices.putAll(introData.formattedPrices)
        mergedPrices.putAll(inAppData.formattedPrices)

        // PRIORITY: trial product takes precedence over intro product
        val finalTrialProduct = trialData.trialProduct ?: introData.trialProduct

        // Monthly products and slots are not carried over, so hasValidCachedMainOfferings does not
        // count slots in data built this way.
        return CachedProductData(
            weeklyProduct = subscriptionData.weeklyProduct,
            yearlyProduct = subscriptionData.yearlyProduct,
            lifetimeProduct = inAppData.lifetimeProduct,
            trialProduct = finalTrialProduct,
            formattedPrices = mergedPrices
        )
    }

    // ==================== UTILITY METHODS ====================

    fun selectProduct(product: QProduct?) {
        // Passing null clears the selection without any analytics event.
        selectedProduct = product
        product?.let {
            // A product without a store id is reported as an empty string instead of being
            // skipped.
            ChatAnalytics.iapChoosePlan(it.storeID ?: "")
            Log.d(TAG, "🎯 Product selected: ${it.storeID}")
        }
    }

    fun setFreeTrialEnabled(enabled: Boolean) {
        // A repeated value is ignored silently. Only real changes are logged.
        if (isFreeTrialEnabled != enabled) {
            isFreeTrialEnabled = enabled
            Log.d(TAG, "🔄 Free trial toggled: $enabled")
        }
    }

    // ==================== PURCHASE FUNCTIONALITY ====================

    fun purchase(activity: Activity) {
        val product = selectedProduct
        // With nothing selected, the flow ends at once with an Error state, and no coroutine is
        // started.
        if (product == null) {
            Log.w(TAG, "⚠️ No product selected for purchase")
            _purchaseState.value = PurchaseState.Error("No product selected")
            return
        }

        Log.d(TAG, "💳 Starting purchase for: ${product.storeID}")
        _isRestoreMode = false  // ✅ Đây là regular purchase, KHÔNG phải restore

        // Set state to Loading IMMEDIATELY to show loading UI
        _purchaseState.value = PurchaseState.Loading

        // The coroutine receives the product captured above, so a later selectProduct does not
        // change a purchase already under way.
        scope.launch {
            purchaseCoroutine(product, activity)
        }
    }

    fun updatePurchase(activity: Activity) {
        val newProduct = selectedProduct
        if (newProduct == null) {
            Log.w(TAG, "⚠️ No product selected for purchase")
            _purchaseState.value = PurchaseState.Error("No product selected")
            return
        }

        Log.d(TAG, "💳 Starting update purchase for: ${newProduct.storeID}")
        _isRestoreMode = false  // ✅ Đây là regular purchase, KHÔNG phải restore

        // Set state to Loading immediately to show loading UI
        _purchaseState.value = PurchaseState.Loading

        // Same order as purchase: restore mode is cleared and Loading is set before the coroutine
        // runs.
        scope.launch {
            updatePurchaseCoroutine(newProduct, activity)
        }
    }



    internal fun handlePurchaseError(error: NWQonversionErrorCode) {
        // BillingIssue is the only code not treated as a failure. Each other code becomes an Error
        // carrying the enum's name.
        when (error) {
            NWQonversionErrorCode.BillingIssue -> {
                Log.w(TAG, "⚠️ Billing issue detected - treating as successful")
                // Set before the success path runs, so observers can tell this unlock apart from a
                // normal one.
                _billingIssueState.value = true
                handlePurchaseSuccess()
            }

            else -> {
                _purchaseState.value = PurchaseState.Error(error.name)
            }
        }
    }

    /**
     * Handle purchase success: unlock VIP immediately, then sync with server in background
     */
    internal fun handlePurchaseSuccess() {
        Log.d(TAG, "✅ handlePurchaseSuccess - Immediately unlocking VIP")

        // ✅ STEP 1: Always unlock VIP immediately
        AppPreferences.isPurchased = true
        // postValue lets this run off the main thread. Observers get Success on a later
        // main-thread pass, and if another post comes first, only the last value is delivered.
        _purchaseState.postValue(PurchaseState.Success())

        // ✅ STEP 2: Sync with server and log (background)
        syncPurchaseWithServer()
    }

    /**
     * Background sync with server after purchase
     * This ensures server and local state are in sync
     */
    private fun syncPurchaseWithServer() {
        Log.d(TAG, "🔄 Syncing purchase with server in background...")
        // Server failure or null data is only logged. The local unlock made just before stays in
        // place.
        runSystemOperation<DataUserModel>(
            operation = SystemOperation.CheckStatusSubscription(true),
            onSuccess = { data ->
                if (data != null) {
                    ChatAnalytics.inAppUserId(data.id.toString())
                    VIPStatusManager.updateVIPStatus(data)
                    User.create(data)
                    Log.d(TAG, "✅ Purchase synced with server successfully")
                } else {
                    Log.w(TAG, "⚠️ Server returned null data during sync")
                }
            },
            onError = { errorMessage ->
                Log.e(TAG, "❌ Server sync failed: $errorMessage")
            }
        )
    }

    fun restorePurchases(activity: Activity) {
        Log.d(TAG, "🔄 Starting purchase restoration")
        // postValue makes Loading visible only after the current main-thread task. A synchronous
        // value read right after this call can still return the previous state.
        _isRestoreMode = true  // ✅ Mark as restore mode for callback handling
        _purchaseState.postValue(PurchaseState.Loading)

        scope.launch {
            restorePurchasesCoroutine(activity)
        }
    }

    /**
     * Request app access verification.
     * Server errors are tolerated: VIP is unlocked anyway when the purchase was confirmed.
     */
    internal fun requestOpenApp(isVip: Boolean) {
        Log.d(TAG, "🔐 Requesting app access with VIP: $isVip")

        // ✅ BLOCK duplicate API calls during Google Play purchase callback
        _isPurchaseVerifying = true

        runSystemOperation<DataUserModel>(
            operation = SystemOperation.CheckStatusSubscription(isVip),
            onSuccess = { data ->
                _isPurchaseVerifying = false
                if (data != null) {
                    ChatAnalytics.inAppUserId(data.id.toString())
                    VIPStatusManager.updateVIPStatus(data)
                    User.create(data)
                    _purchaseState.postValue(PurchaseState.Success())
                    Log.d(
                        TAG,
                        "✅ Purchase verified successfully value purchase ${AppPreferences.isPurchased}"
                    )
                } else {
                    // Server verification failed, but Qonversion confirmed purchase
                    // Since user paid, unlock VIP anyway
                    Log.e(TAG, "❌ Failed to verify purchase with server")
                    // With isVip true, a null response still unlocks locally and reports Success.
                    // With isVip false, it becomes an Error.
                    if (isVip) {
                        AppPreferences.isPurchased = true
                        _purchaseState.postValue(PurchaseState.Success())
                        Log.d(TAG, "⚠️ Server returned null but Qonversion confirmed - treating as success")
                    } else {
                        _purchaseState.postValue(PurchaseState.Error("Failed to verify purchase"))
                    }
                }
            },
            onError = { errorMessage ->
                _isPurchaseVerifying = false
                Log.e(TAG, "❌ Open app request failed: $errorMessage")

                // Network error or timeout - but Qonversion confirmed purchase
                // User already paid, so give them access
                if (isVip) {
                    AppPreferences.isPurchased = true
                    _purchaseState.postValue(PurchaseState.Success())
                    Log.d(TAG, "⚠️ Server verification failed but Qonversion confirmed - treating as success")
                } else {
                    _purchaseState.postValue(PurchaseState.Error("Failed to verify purchase"))
                }
            },
            onLoading = { isLoading.postValue(it) }
        )
    }

    fun clearBillingIssueState() {
        _billingIssueState.value = false
    }

    fun clearRestoreState() {
        // Uses value, so it must be called on the main thread. Unlike clearPurchaseState, it
        // resets the state even while verification is pending.
        _purchaseState.value = PurchaseState.Idle
        _isRestoreMode = false  // Reset restore mode flag
    }

    fun clearPurchaseState() {
        // Don't clear state during purchase verification to avoid race conditions
        if (_isPurchaseVerifying) {
            Log.w(TAG, "⚠️ Skipping clearPurchaseState - purchase verification in progress")
            return
        }
        _purchaseState.value = PurchaseState.Idle
    }

    fun clearAllStates() {
        // Does not check the verifying flag and does not reset restore mode.
        _purchaseState.value = PurchaseState.Idle
        _billingIssueState.value = false
    }

    // ==================== BILLING MANAGER METHODS ====================

    /**
     * Get current billing manager status
     */
    fun getBillingManagerStatus(): String {
        // The text is built from two separate reads, so state and queue size may not come from the
        // same moment.
        val state = BillingOperationManager.getCurrentState()
        val queueSize = BillingOperationManager.getQueueSize()
        return "State: $state, Queue: $queueSize"
    }

    /**
     * Clear billing queue
     */
    fun clearBillingQueue() {
        BillingOperationManager.clearQueue()
        Log.d(TAG, "🧹 Billing queue cleared")
    }

    fun sendPurchaseSuccessBroadcast(activity: Activity) {
        // Failures in setting the result or sending the broadcast are logged and never thrown to
        // the caller.
        try {
            val resultIntent = Intent().apply {
                putExtra("purchase_success", true)
            }

            // The activity result carries a purchase_success extra, and the broadcast uses a fixed
            // app action. Receivers must match both that code and that action.
            activity.setResult(908900, resultIntent)
            activity.sendBroadcast(Intent("com.example.cca.PURCHASE_SUCCESS"))

            Log.d(TAG, "Purchase success broadcast sent")
        } catch (e: Exception) {
            Log.e(TAG, "Error sending purchase success broadcast: ${e.message}")
        }
    }

    /**
     * Runs a system operation in the manager scope, reporting loading, success and error
     */
    internal fun <T> runSystemOperation(
        operation: SystemOperation,
        onSuccess: (T?) -> Unit,
        onError: (String) -> Unit = {},
        onLoading: (Boolean) -> Unit = { isLoading.postValue(it) }
    ) {
        // Each call starts its own coroutine, so overlapping calls are not merged or ordered
        // against each other.
        scope.launch {
            runSystemOperationCoroutine(
                operation = operation,
                onLoading = { onLoading(it) },
                onSuccess = { data, _ ->
                    onSuccess(data as? T)
                },
                onError = onError
            )
        }
    }

    fun cleanupAfterScreenDismiss(offeringId: String?) {
        try {
            // Only the repository entry for this offering is removed. A null id skips that step,
            // and the resets below still run.
            offeringId?.let {
                purchaseRepository.clearSpecificOffering(it)
            }
        } catch (e: Exception) {
            Log.w(TAG, "Failed to clear specific offering: $offeringId", e)
        }

        // Emptying both caches makes the next loadMainOfferings or preload fetch again rather than
        // reuse data.
        _cachedProducts.value = CachedProductData()
        _cachedDiscountProducts.value = CachedProductData()
        selectedProduct = null
        isFreeTrialEnabled = false
        // Resets the purchase state even during verification, unlike clearAllData.
        clearAllStates()
    }

    fun clearAllData() {
        Log.d(TAG, "🧹 Clearing all PurchaseManager data")

        // Allow clearing LiveData state only when not
        // actively verifying purchase to avoid UI/state flapping.
        if (_isPurchaseVerifying) {
            Log.w(TAG, "⚠️ Skipping state clear in clearAllData - purchase verification in progress")
            // Still clear heavy caches and lightweight UI flags
            selectedProduct = null
            isFreeTrialEnabled = false
            _isRestoreMode = false
            isLoading.value = false
            _cachedProducts.value = CachedProductData()
            _cachedDiscountProducts.value = CachedProductData()
            return
        }

        selectedProduct = null
        isFreeTrialEnabled = false
        _isRestoreMode = false

        isLoading.value = false
        clearAllStates()

        // These two calls reset state that clearAllStates has already set to Idle. The billing
        // queue is cleared only on this path.
        clearPurchaseState()
        clearRestoreState()
        clearBillingQueue()

        _cachedProducts.value = CachedProductData()
        _cachedDiscountProducts.value = CachedProductData()
    }

    fun clearCaches() {
        Log.d(TAG, "🧹 Clearing PurchaseManager caches")
        // Clears the repository and formatter caches only. The LiveData product caches keep their
        // data, so hasValidCachedMainOfferings can still return true.
        purchaseRepository.clearCache()
        currencyFormatter.clearCache()
        selectedProduct = null
    }

    // ==================== HELPER METHODS ====================

    /**
     * Process product price into the formatted prices map
     */
    private fun processProductPriceOptimized(
        product: QProduct,
        formattedPrices: MutableMap<String, FormattedPrice>,
        isStrongTheme: Boolean = true,
        currentPriceBeforeDiscount: Double = 0.0
    ) {
        // Any exception during extraction or formatting is logged and the product is left out of
        // the map, so callers never see it thrown.
        try {


            val details = NWQonversion.shared.extractPurchaseDetails(product)

            val priceMicros = details?.priceMicros
            val currency = details?.currency

            if (priceMicros != null && currency != null) {
                val prettyPrice = product.prettyPrice ?: ""
                val indexCut = prettyPrice.indexOf(currency.symbol)
                // ✅ Format price with currency
                val formattedPrice = currencyFormatter.formatPriceWithCurrency(
                    priceMicros,
                    currency,
                    indexCut
                )
                Log.d(TAG, "subscriptionProducts" + product)
                // ✅ Divide price by the given factor when one is set
                val calculatedCurrentPriceBeforeDiscount = if (currentPriceBeforeDiscount > 0) {
                    val price = priceMicros / currentPriceBeforeDiscount
                    currencyFormatter.formatPriceWithCurrency(price, currency, indexCut)
                } else formattedPrice  // Fallback to formatted price if no divisor

                var monthlyPriceFormatted: String? = null

                // Despite the variable name, the strong theme stores the calculateWeeklyPrice
                // result here. Otherwise it stores calculateMonthlyPrice. A null result from
                // either leaves weeklyEquivalent null.
                if (isStrongTheme) {
                    // Calculate weekly price
                    val weeklyMicros = currencyFormatter.calculateWeeklyPrice(priceMicros)
                    if (weeklyMicros != null) {
                        monthlyPriceFormatted = currencyFormatter.formatPriceWithCurrency(
                            weeklyMicros,
                            currency,
                            indexCut
                        )
                    }
                } else {
                    // Calculate monthly price
                    val monthlyMicros = currencyFormatter.calculateMonthlyPrice(priceMicros)

                    if (monthlyMicros != null) {
                        monthlyPriceFormatted = currencyFormatter.formatPriceWithCurrency(
                            monthlyMicros, currency, indexCut
                        )
                    }
                }

                // originalPrice keeps the store's own pretty text, or an empty string when that is
                // null. formattedPrice is rebuilt from the micros. An existing entry for the same
                // id is replaced.
                formattedPrices[product.qonversionID] = FormattedPrice(
                    originalPrice = prettyPrice,
                    formattedPrice = formattedPrice,
                    weeklyEquivalent = monthlyPriceFormatted,
                    currency = currency.currencyCode,
                    oldPrice = calculatedCurrentPriceBeforeDiscount
                )
            }
        } catch (e: Exception) {
            Log.w(TAG, "⚠️ Failed to process price for product ${product.qonversionID}", e)
        }
    }
}
