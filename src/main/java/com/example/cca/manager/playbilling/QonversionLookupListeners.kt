/*
 * Three Qonversion SDK callbacks that let a coroutine wait on the callback-based SDK: each holds a
 * CancellableContinuation<Any?> and resumes it once, with the success payload (entitlements map,
 * offerings or user) or with null. The continuation is typed Any?, so the waiting side must know
 * which listener it handed out to read the value back.
 */
package com.example.cca.manager.playbilling

import com.qonversion.android.sdk.dto.QUser
import com.qonversion.android.sdk.dto.QonversionError
import com.qonversion.android.sdk.dto.entitlements.QEntitlement
import com.qonversion.android.sdk.dto.offerings.QOfferings
import com.qonversion.android.sdk.listeners.QonversionEntitlementsCallback
import com.qonversion.android.sdk.listeners.QonversionOfferingsCallback
import com.qonversion.android.sdk.listeners.QonversionUserCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/*
 * Resume a BillingCheckRunner lookup with the Qonversion answer, or with null when it fails; a
 * lookup that was already cancelled is left alone.
 */

internal class EntitlementsListener(private val continuation: CancellableContinuation<Any?>) : QonversionEntitlementsCallback {
    /**
     * The isActive guard also keeps a second callback from resuming an already resumed
     * continuation, which would throw IllegalStateException.
     */
    override fun onSuccess(entitlements: Map<String, QEntitlement>) {
        if (continuation.isActive) continuation.resume(entitlements)
    }

    /**
     * Every success payload is non-null, so a null result always means an error; the
     * QonversionError itself is dropped.
     */
    override fun onError(error: QonversionError) {
        if (continuation.isActive) continuation.resume(null)
    }
}

internal class OfferingsListener(private val continuation: CancellableContinuation<Any?>) : QonversionOfferingsCallback {
    override fun onSuccess(offerings: QOfferings) {
        if (continuation.isActive) continuation.resume(offerings)
    }

    override fun onError(error: QonversionError) {
        if (continuation.isActive) continuation.resume(null)
    }
}

internal class UserInfoListener(private val continuation: CancellableContinuation<Any?>) : QonversionUserCallback {
    override fun onSuccess(user: QUser) {
        if (continuation.isActive) continuation.resume(user)
    }

    override fun onError(error: QonversionError) {
        if (continuation.isActive) continuation.resume(null)
    }
}
