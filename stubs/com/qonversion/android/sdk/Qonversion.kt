// Stand-in for the Qonversion SDK (not served): the members this app calls; it always answers "not purchased".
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
import com.qonversion.android.sdk.dto.offerings.QOfferings
import com.qonversion.android.sdk.dto.products.QProduct
import com.qonversion.android.sdk.dto.properties.QUserPropertyKey
import com.qonversion.android.sdk.listeners.QonversionEntitlementsCallback
import com.qonversion.android.sdk.listeners.QonversionOfferingsCallback
import com.qonversion.android.sdk.listeners.QonversionProductsCallback
import com.qonversion.android.sdk.listeners.QonversionRemoteConfigCallback
import com.qonversion.android.sdk.listeners.QonversionUserCallback
import java.util.UUID

/**
 * No store or Qonversion server is reachable: there are no entitlements, offerings hold no
 * products, remote config reports a connection error and every purchase fails as billing
 * unavailable. Callbacks are delivered on the main thread, as the SDK does.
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
        deliver { callback.onSuccess(QOfferings(null, emptyList())) }
    }

    fun products(callback: QonversionProductsCallback) {
        deliver { callback.onSuccess(emptyMap()) }
    }

    fun checkEntitlements(callback: QonversionEntitlementsCallback) {
        val current = entitlements.toMap()
        deliver { callback.onSuccess(current) }
    }

    fun restore(callback: QonversionEntitlementsCallback) {
        val current = entitlements.toMap()
        deliver { callback.onSuccess(current) }
    }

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

    fun setUserProperty(key: QUserPropertyKey, value: String) {
        userProperties[key.name] = value
    }

    fun setCustomUserProperty(key: String, value: String) {
        userProperties[key] = value
    }

    /** There are no past store purchases to send. */
    fun syncHistoricalData() = Unit

    companion object {
        private const val KEY_USER_ID = "qonversion_user_id"
        private var instance: Qonversion? = null

        val sharedInstance: Qonversion
            get() = instance ?: throw IllegalStateException("Qonversion has not been initialized, call Qonversion.initialize first")

        fun initialize(config: QonversionConfig): Qonversion = Qonversion(config).also { instance = it }
    }
}
