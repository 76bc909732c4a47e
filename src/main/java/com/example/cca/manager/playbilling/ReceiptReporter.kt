/*
 * Sends each active Play purchase to the backend in the background. report returns at once,
 * fetches receipts with a 10-second limit on the IO dispatcher, and posts them one at a time
 * through postAll. Any error other than cancellation is swallowed, and the receipts not yet sent
 * are skipped.
 */
package com.example.cca.manager.playbilling

import android.content.Context
import com.example.cca.manager.AppIdentity
import com.google.android.gms.internal.ads.i_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.ApiClient
import java.util.Locale
import java.util.concurrent.CancellationException

object ReceiptReporter {

    fun report(
        appContext: Context,
        environment: String?,
    ) {
        // Each call creates its own scope, so the caller cannot cancel or await this work.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // If Play does not answer within 10,000 ms, this list is empty and nothing is
                // posted.
                val receipts = PlayBillingStatusChecker(appContext).queryReceipts(10_000)
                postAll(receipts) { receipt ->
                    val qonversionId = AppIdentity.qonversionId()
                    val uuid = AppIdentity.uuid()

                    // Only platform and receipt are always set at this point.
                    val body = mutableMapOf<String, String>(
                        "platform" to "android",
                        "receipt" to receipt.receipt,
                    )

                    // Optional fields are added only when present.
                    receipt.productId?.let { body["product_id"] = it }
                    receipt.orderId?.let { body["order_id"] = it }
                    // Epoch milliseconds sent as a decimal string.
                    body["purchase_time"] = receipt.purchaseTimeMillis.toString()

                    // An empty qonversionId is left out of the body.
                    qonversionId
                        .takeIf { it.isNotEmpty() }
                        ?.let { body["qonversion_id"] = it }

                    body["uuid"] = uuid
                    body["version_app"] = "11.0.2"
                    // Locale.ROOT makes "Production" become "production" on any device locale; a
                    // null or empty value is omitted.
                    environment
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { body["environment"] = it.lowercase(Locale.ROOT) }

                    // Each post is awaited before the next receipt is handled.
                    ApiClient.service()
                        .postReceipt(i_2.c(), body)
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine still ends as cancelled.
                if (e is CancellationException) throw e
            }
        }
    }

    /**
     * Runs posts strictly in list order; an empty list posts nothing, and a thrown exception stops
     * the loop.
     */
    internal suspend fun postAll(
        receipts: List<PurchaseReceipt>,
        post: suspend (PurchaseReceipt) -> Unit,
    ) {
        for (receipt in receipts) {
            post(receipt)
        }
    }
}
