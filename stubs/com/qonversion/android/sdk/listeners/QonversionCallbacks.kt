// Stand-in for the Qonversion SDK's callback interfaces (SDK not served).
package com.qonversion.android.sdk.listeners

import com.qonversion.android.sdk.dto.QRemoteConfig
import com.qonversion.android.sdk.dto.QUser
import com.qonversion.android.sdk.dto.QonversionError
import com.qonversion.android.sdk.dto.entitlements.QEntitlement
import com.qonversion.android.sdk.dto.offerings.QOfferings
import com.qonversion.android.sdk.dto.products.QProduct

interface QonversionEntitlementsCallback {
    fun onSuccess(entitlements: Map<String, QEntitlement>)
    fun onError(error: QonversionError)
}

interface QonversionOfferingsCallback {
    fun onSuccess(offerings: QOfferings)
    fun onError(error: QonversionError)
}

interface QonversionProductsCallback {
    fun onSuccess(products: Map<String, QProduct>)
    fun onError(error: QonversionError)
}

interface QonversionRemoteConfigCallback {
    fun onSuccess(remoteConfig: QRemoteConfig)
    fun onError(error: QonversionError)
}

interface QonversionUserCallback {
    fun onSuccess(user: QUser)
    fun onError(error: QonversionError)
}
