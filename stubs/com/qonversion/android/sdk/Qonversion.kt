// Stand-in for the Qonversion SDK (not served): the members this app calls; it offers the products of
// catalogue.json beside it and always answers "not purchased".
package com.qonversion.android.sdk

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.qonversion.android.sdk.dto.QPurchaseOptions
import com.qonversion.android.sdk.dto.QRemoteConfig
import com.qonversion.android.sdk.dto.QUser
import com.qonversion.android.sdk.dto.QonversionError
import com.qonversion.android.sdk.dto.QonversionErrorCode
import com.qonversion.android.sdk.dto.entitlements.QEntitlement
import com.qonversion.android.sdk.dto.offerings.QOffering
import com.qonversion.android.sdk.dto.offerings.QOfferings
import com.qonversion.android.sdk.dto.products.QProduct
import com.qonversion.android.sdk.dto.products.QProductInAppDetails
import com.qonversion.android.sdk.dto.products.QProductOfferDetails
import com.qonversion.android.sdk.dto.products.QProductPrice
import com.qonversion.android.sdk.dto.products.QProductPricingPhase
import com.qonversion.android.sdk.dto.products.QProductStoreDetails
import com.qonversion.android.sdk.dto.products.QProductType
import com.qonversion.android.sdk.dto.products.QSubscriptionPeriod
import com.qonversion.android.sdk.dto.properties.QUserPropertyKey
import com.qonversion.android.sdk.listeners.QonversionEntitlementsCallback
import com.qonversion.android.sdk.listeners.QonversionOfferingsCallback
import com.qonversion.android.sdk.listeners.QonversionProductsCallback
import com.qonversion.android.sdk.listeners.QonversionRemoteConfigCallback
import com.qonversion.android.sdk.listeners.QonversionUserCallback
import org.json.JSONObject
import java.io.File
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import java.util.UUID

/**
 * No store or Qonversion server is reachable: there are no entitlements, the offerings are those of
 * [CATALOGUE] (none when the file is absent), remote config reports a connection error and every
 * purchase fails as billing unavailable. Callbacks are delivered on the main thread, as the SDK does.
 */
class Qonversion private constructor(val config: QonversionConfig) {

    /** Entitlements of the current user. Empty here; only tests put entries in it. */
    internal val entitlements = mutableMapOf<String, QEntitlement>()

    /** User properties set by the app, by key. */
    val userProperties = mutableMapOf<String, String>()

    private val prefs = config.context.getSharedPreferences("qonversion_stand_in", Context.MODE_PRIVATE)
    private val main = Handler(Looper.getMainLooper())
    private var identityId: String? = null

    private val anonymousId: String
        get() = prefs.getString(KEY_USER_ID, null) ?: newAnonymousId()

    private fun newAnonymousId(): String {
        val id = "QON_" + UUID.randomUUID().toString().replace("-", "")
        prefs.edit().putString(KEY_USER_ID, id).apply()
        return id
    }

    private fun deliver(block: () -> Unit) {
        main.post(block)
    }

    private fun currentUser() = QUser(anonymousId, identityId)

    fun offerings(callback: QonversionOfferingsCallback) {
        val offerings = catalogue()
        deliver { callback.onSuccess(offerings) }
    }

    fun products(callback: QonversionProductsCallback) {
        val products = catalogue().availableOffering.flatMap { it.products }.associateBy { it.qonversionId }
        deliver { callback.onSuccess(products) }
    }

    /** The offerings of [CATALOGUE]: offering ids with their product ids, and each product's store terms. */
    private fun catalogue(): QOfferings {
        val file = File(CATALOGUE)
        if (!file.exists()) return QOfferings(null, emptyList())
        val json = JSONObject(file.readText())
        val currency = Currency.getInstance(json.getString("currency"))
        val products = json.getJSONObject("products")
        val offerings = json.getJSONObject("offerings")
        val list = offerings.keys().asSequence().map { id ->
            val ids = offerings.getJSONArray(id)
            QOffering(id, (0 until ids.length()).map { ids.getString(it) }.map { product(it, products.getJSONObject(it), currency) })
        }.toList()
        // The main offering is whichever offering the catalogue's JSON object yields first, where
        // the SDK takes the one marked main on its server.
        return QOfferings(list.firstOrNull(), list)
    }

    private fun product(id: String, p: JSONObject, currency: Currency): QProduct {
        fun period(key: String) = p.optString(key).takeIf { it.isNotEmpty() }?.split(' ')
            ?.let { QSubscriptionPeriod(it[0].toInt(), QSubscriptionPeriod.Unit.valueOf(it[1])) }
        val amount = BigDecimal(p.getString("price"))
        val format = NumberFormat.getCurrencyInstance(Locale.US).also { it.currency = currency }
        // Micros come from the decimal price string, so "4.99" gives 4990000, and the text is
        // always formatted for US English rather than the device's locale.
        val price = QProductPrice(amount.movePointRight(6).toLong(), currency, format.format(amount))
        val type = QProductType.valueOf(p.getString("type"))
        val details = if (type == QProductType.InApp) QProductStoreDetails(null, QProductInAppDetails(price), false)
        else QProductStoreDetails(QProductOfferDetails(p.getString("base_plan"), p.optString("offer").ifEmpty { null }, QProductPricingPhase(price), null), null, false)
        return QProduct(id, p.getString("store_id"), type, period("period"), period("trial"), price.formattedPrice, details)
    }

    fun checkEntitlements(callback: QonversionEntitlementsCallback) {
        val current = entitlements.toMap()
        deliver { callback.onSuccess(current) }
    }

    fun restore(callback: QonversionEntitlementsCallback) {
        val current = entitlements.toMap()
        deliver { callback.onSuccess(current) }
    }

    /**
     * Unlike the SDK, no billing flow is shown: a user who already has entitlements gets them back
     * as if the purchase succeeded, and anyone else gets BillingUnavailable.
     */
    fun purchase(activity: Activity, product: QProduct, options: QPurchaseOptions, callback: QonversionEntitlementsCallback) {
        val current = entitlements.toMap()
        deliver {
            if (current.isEmpty()) {
                callback.onError(
                    QonversionError(QonversionErrorCode.BillingUnavailable, "Purchase of ${product.storeId} was not completed: no store is available")
                )
            } else {
                callback.onSuccess(current)
            }
        }
    }

    fun remoteConfig(contextKey: String, callback: QonversionRemoteConfigCallback) {
        deliver {
            callback.onError(QonversionError(QonversionErrorCode.NetworkConnectionFailed, "Remote config \"$contextKey\" is not available"))
        }
    }

    fun userInfo(callback: QonversionUserCallback) {
        val user = currentUser()
        deliver { callback.onSuccess(user) }
    }

    /**
     * The identity is only kept in this instance's memory; nothing is merged or fetched from a
     * server.
     */
    fun identify(userID: String, callback: QonversionUserCallback) {
        identityId = userID
        val user = currentUser()
        deliver { callback.onSuccess(user) }
    }

    fun logout() {
        identityId = null
        entitlements.clear()
        userProperties.clear()
        newAnonymousId()
    }

    /**
     * Properties are only kept in this map, under the enum constant's name, and never sent
     * anywhere.
     */
    fun setUserProperty(key: QUserPropertyKey, value: String) {
        userProperties[key.name] = value
    }

    fun setCustomUserProperty(key: String, value: String) {
        userProperties[key] = value
    }

    /** There are no past store purchases to send. */
    fun syncHistoricalData() = Unit

    companion object {
        /** The store's products and offerings, relative to the project root (the working directory of tests and the start command). */
        const val CATALOGUE = "stubs/com/qonversion/android/sdk/catalogue.json"
        private const val KEY_USER_ID = "qonversion_user_id"
        private var instance: Qonversion? = null

        val sharedInstance: Qonversion
            get() = instance ?: throw IllegalStateException("Qonversion has not been initialized, call Qonversion.initialize first")

        fun initialize(config: QonversionConfig): Qonversion = Qonversion(config).also { instance = it }
    }
}
