/*
 * Turns callback-based Qonversion and purchase-manager calls into suspend functions. run starts
 * the entitlement, user and offerings lookups at once and returns their results as a Triple.
 * runOnce wraps run and drops its non-cancellation errors. restore stands apart and resumes when
 * the purchase manager's connection callbacks fire.
 */
package com.example.cca.manager.playbilling

import android.content.Context
import billing.ConnectedAction
import billing.ConnectionFailedAction
import billing.PurchaseManagerProvider
import com.example.cca.manager.ContinuationCallback
import com.qonversion.android.sdk.Qonversion
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import java.util.concurrent.CancellationException

/**
 * Runs the Play Billing checks: purchase restore and the Qonversion entitlement, user and offerings lookups.
 */
object BillingCheckRunner {

    private suspend fun fetchQonEntitlement() = suspendCancellableCoroutine<Any?> { continuation ->
        Qonversion.sharedInstance.checkEntitlements(EntitlementsListener(continuation))
    }

    private suspend fun fetchCreditProductIds() = suspendCancellableCoroutine<Any?> { continuation ->
        Qonversion.sharedInstance.offerings(OfferingsListener(continuation))
    }

    private suspend fun fetchQonUser() = suspendCancellableCoroutine<Any?> { continuation ->
        Qonversion.sharedInstance.userInfo(UserInfoListener(continuation))
    }

    suspend fun restore() = suspendCancellableCoroutine<Any?> { continuation ->
        val instance = PurchaseManagerProvider.getInstance()
        val onSuccess = ContinuationCallback(continuation, 6)
        val onError = ContinuationCallback(continuation, 7)
        // onError goes to both the connected and the connection-failed actions, so either path can
        // resume the continuation.
        instance.connect(ConnectedAction(instance, onSuccess, onError, 1), ConnectionFailedAction(onError, 1))
    }

    suspend fun run(context: Context) = coroutineScope {
        // Only this lookup has no timeout.
        val entitlement = async { fetchQonEntitlement() }
        val userInfo = async {
            withTimeout(10000L) { fetchQonUser() }
        }
        val offerings = async {
            withTimeout(10_000) { fetchCreditProductIds() }
        }
        // coroutineScope cancels the other lookups if one fails.
        Triple(entitlement.await(), userInfo.await(), offerings.await())
    }

    suspend fun runOnce(appContext: Context) {
        try {
            run(appContext)
        } catch (e: Exception) {
            // Rethrowing lets the caller's cancellation go through, while other errors are dropped
            // and nothing is returned.
            if (e is CancellationException) throw e
        }
    }
}
