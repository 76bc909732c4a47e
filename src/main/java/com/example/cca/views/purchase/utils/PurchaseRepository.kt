/*
 * Turns a QOffering's products into CachedProductData and keeps the results in memory: one slot
 * for the main offering and a map keyed by offering ID for other offerings. Callers run
 * processMainOfferings or processSpecificOfferings with a CurrencyFormatter, store the result with
 * the matching cache method, and read it back later. Both process methods send each chosen product
 * through processProductPrice, which fills a shared map of FormattedPrice keyed by qonversionID.
 * The caches are plain mutable fields, and clearCache or clearSpecificOffering empties them.
 */
package com.example.cca.views.purchase.utils

import android.util.Log
import com.example.cca.manager.purchase.CachedProductData
import com.example.cca.manager.purchase.FormattedPrice
import com.example.cca.manager.qonversion_iap.NWQonversion
import com.qonversion.android.sdk.dto.offerings.QOffering
import com.qonversion.android.sdk.dto.products.QProduct
import com.qonversion.android.sdk.dto.products.QProductType
import com.qonversion.android.sdk.dto.products.QSubscriptionPeriod

class PurchaseRepository {
    
    companion object {
        private const val TAG = "PurchaseRepository"
    }
    
    // Caching for offerings data
    private var _cachedMainOfferings: CachedProductData? = null
    /**
     * Keyed by offering ID; caching the same ID again replaces the earlier entry.
     */
    private val specificOfferingsCache = mutableMapOf<String, CachedProductData>()
    /**
     * Holds the time, in epoch milliseconds, at which each specific offering was stored; the cache
     * and clear methods keep it in step with specificOfferingsCache.
     */
    private val specificOfferingsTimestamps = mutableMapOf<String, Long>()
    
    /**
     * Caches the main offerings data
     */
    fun cacheMainOfferings(data: CachedProductData) {
        _cachedMainOfferings = data
    }
    
    /**
     * Gets cached main offerings
     */
    fun getCachedMainOfferings(): CachedProductData? {
        return _cachedMainOfferings
    }
    
    /**
     * Gets cached specific offering
     */
    fun getCachedSpecificOffering(offeringId: String): CachedProductData? {
        // Returns null when the ID was never cached or has since been cleared.
        return specificOfferingsCache[offeringId]
    }
    
    /**
     * Caches specific offering data
     */
    fun cacheSpecificOffering(offeringId: String, data: CachedProductData) {
        specificOfferingsCache[offeringId] = data
        specificOfferingsTimestamps[offeringId] = System.currentTimeMillis()
    }
    
    /**
     * Processes main offerings and creates cached product data
     */
    fun processMainOfferings(
        offering: QOffering,
        currencyFormatter: CurrencyFormatter
    ): CachedProductData {
        val formattedPrices = mutableMapOf<String, FormattedPrice>()
        
        // Process InApp products
        var inAppProduct: QProduct? = null
        // Only the first InApp product is kept; any other InApp products get no price entry.
        val inAppProductItem = offering.products.find { it.type == QProductType.InApp }
        if (inAppProductItem != null) {
            inAppProduct = inAppProductItem
            processProductPrice(inAppProductItem, currencyFormatter, formattedPrices)
        }
        
        // Process Trial products
        var trialProduct: QProduct? = null
        // As with InApp, only the first Trial product is kept and priced.
        val trialProductItem = offering.products.find { it.type == QProductType.Trial }
        if (trialProductItem != null) {
            trialProduct = trialProductItem
            processProductPrice(trialProductItem, currencyFormatter, formattedPrices)
        }
        
        // Process Subscription products
        var monthlyProduct: QProduct? = null
        var yearlyProduct: QProduct? = null
        
        val subscriptionProducts = offering.products.filter { it.type == QProductType.Subscription }
        
        // When several subscriptions fall in the same bucket, the last one in the list wins. For
        // example, two yearly products leave the second as yearlyProduct, but both still get a
        // price entry.
        for (product in subscriptionProducts) {
            // A null period, or any unit other than Year (Week included), puts the product in the
            // monthly slot.
            val period = product.subscriptionPeriod?.unit
            
            if (period == QSubscriptionPeriod.Unit.Year) {
                yearlyProduct = product
                // Without an in-app product the yearly plan takes its place
                if (inAppProductItem == null) {
                    inAppProduct = product
                }
            } else {
                monthlyProduct = product
            }
            
            // Process price for this product
            processProductPrice(product, currencyFormatter, formattedPrices)
        }
        
        // lifetimeProduct is the InApp product, or the last yearly subscription when there is no
        // InApp product, so one product can fill two fields.
        return CachedProductData(
            monthlyProduct = monthlyProduct,
            yearlyProduct = yearlyProduct,
            trialProduct = trialProduct,
            lifetimeProduct = inAppProduct,
            formattedPrices = formattedPrices
        )
    }
    
    /**
     * Processes specific offerings and creates cached product data
     */
    fun processSpecificOfferings(
        offering: QOffering,
        currencyFormatter: CurrencyFormatter
    ): CachedProductData {
        val subscriptionProducts = offering.products.filter { it.type == QProductType.Subscription }
        // Unlike the main path, this takes the first yearly subscription and leaves out monthly,
        // trial and in-app products.
        val yearlyProduct = subscriptionProducts.find { 
            it.subscriptionPeriod?.unit == QSubscriptionPeriod.Unit.Year 
        }
        
        val formattedPrices = mutableMapOf<String, FormattedPrice>()
        
        if (yearlyProduct != null) {
            // Only this path asks for the weekly equivalent.
            processProductPrice(yearlyProduct, currencyFormatter, formattedPrices, true)
        }
        
        return CachedProductData(
            yearlyProduct = yearlyProduct,
            formattedPrices = formattedPrices
        )
    }
    
    /**
     * Processes price information for a single product
     */
    private fun processProductPrice(
        product: QProduct,
        currencyFormatter: CurrencyFormatter,
        formattedPrices: MutableMap<String, FormattedPrice>,
        includeWeeklyCalc: Boolean = false
    ) {
        try {
            val details = NWQonversion
                .shared
                .extractPurchaseDetails(product)
            // If the details, the price or the currency is missing, no map entry is written, so a
            // lookup by this product's qonversionID returns null.
            val (price, currency) = Pair(details?.priceMicros, details?.currency)
            if (price != null && currency != null) {
                // 1) Original price with correct currency symbol
                val symbolIndex = (product.prettyPrice ?: "").indexOf(currency.symbol)
                val originalPrice = currencyFormatter.formatPriceWithCurrency(price, currency, symbolIndex)
                var weeklyPrice: String? = null
                
                // 2) Weekly equivalent (for yearly plans)
                if (includeWeeklyCalc) {
                    val weekly = currencyFormatter.calculateWeeklyPrice(price)
                    if (weekly != null) {
                        // Skipped when calculateWeeklyPrice returns null, which leaves
                        // weeklyEquivalent null.
                        weeklyPrice = currencyFormatter.formatPriceWithCurrency(weekly, currency, symbolIndex)
                    }
                }
                
                // 3) Original price (for old price display)
                val oldPrice = product.prettyPrice ?: ""
                
                // formattedPrice is always empty here, oldPrice holds the store string unchanged,
                // and a later product with the same qonversionID overwrites this entry.
                formattedPrices[product.qonversionID] = FormattedPrice(
                    oldPrice = oldPrice,
                    originalPrice = originalPrice,
                    weeklyEquivalent = weeklyPrice,
                    currency = currency.currencyCode,
                    formattedPrice = ""
                )
            }
        } catch (e: Exception) {
            // Any exception while pricing one product is logged and swallowed, so the other
            // products are still processed and this one simply has no entry.
            Log.w(TAG, "Failed to process price for product ${product.qonversionID}", e)
        }
    }
    
    /**
     * Clears all cached data
     */
    fun clearCache() {
        // The main slot and every specific offering are dropped together.
        _cachedMainOfferings = null
        specificOfferingsCache.clear()
        specificOfferingsTimestamps.clear()
    }
    
    /**
     * Clears specific offering cache
     */
    fun clearSpecificOffering(offeringId: String) {
        specificOfferingsCache.remove(offeringId)
        specificOfferingsTimestamps.remove(offeringId)
    }
}
