/*
 * Reads the device's current Google Play purchases through a new BillingClient built on each call.
 * Both public methods connect the client by turning the setup callback into a suspension, then
 * query subscriptions and one-time products in that order and join the results. query returns raw
 * Purchase objects, or null when the timeout expires. queryReceipts keeps only PURCHASED entries,
 * maps them to PurchaseReceipt, and turns a timeout into an empty list. A failed connection gives
 * an empty list in both.
 */
package com.example.cca.manager.playbilling

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

class PlayBillingStatusChecker(
    private val context: Context,
) {
    /**
     * Возвращает активные покупки (подписки+inapp); null — если не ответили за timeout.
     */
    suspend fun query(timeoutMs: Long): List<Purchase>? {
        // Each call gets its own client, so no connection state is shared between calls.
        val client: BillingClient = createClient(context)
        // Null means Play gave no answer within timeoutMs, while an empty list means the
        // connection failed or nothing was bought.
        return withTimeoutOrNull(timeoutMs) { queryWith(client) }
    }

    /**
     * Собирает все активные покупки и возвращает их в виде обычных Kotlin-данных.
     * Если Play не ответил за timeout — вернёт пустой список.
     */
    suspend fun queryReceipts(timeoutMs: Long): List<PurchaseReceipt> {
        val client: BillingClient = createClient(context)

        return withTimeoutOrNull(timeoutMs) {
            // Suspends until onBillingSetupFinished delivers a result, or until the timeout
            // cancels the wait.
            val connectResult = connect(client)
            if (connectResult.responseCode != BillingClient.BillingResponseCode.OK) {
                return@withTimeoutOrNull emptyList()
            }

            // flatMap joins the lists in order, e.g. 2 subscriptions and 1 in-app purchase give 3
            // entries, subscriptions first, before filtering.
            listOf("subs", "inapp").flatMap { type ->
                val params = QueryPurchasesParams.newBuilder().setProductType(type).build()
                client.queryPurchasesAsync(params).purchasesList
            }.mapNotNull { p ->
                if (p.purchaseState != Purchase.PurchaseState.PURCHASED) return@mapNotNull null

                // Only the first product id is kept, and it is null when the purchase lists no
                // products.
                PurchaseReceipt(
                    receipt = p.purchaseToken,
                    productId = p.products.firstOrNull(),
                    orderId = p.orderId,
                    purchaseTimeMillis = p.purchaseTime,
                )
            }
        } ?: emptyList()
    }

    /**
     * Used only by query, whose timeout wraps this whole sequence.
     */
    private suspend fun queryWith(client: BillingClient): List<Purchase> {
        val connectResult = connect(client)
        // A non-OK setup code gives an empty list, not null.
        if (connectResult.responseCode != BillingClient.BillingResponseCode.OK) return emptyList()

        val subs = client.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType("subs").build()
        )
        val inapp = client.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType("inapp").build()
        )
        // Subscriptions come before in-app purchases in the result.
        return subs.purchasesList + inapp.purchasesList
    }

    /**
     * Подключается к Play Billing и возвращает результат установки соединения.
     */
    private suspend fun connect(client: BillingClient): BillingResult =
        suspendCancellableCoroutine { continuation ->
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    // Resumes only while the coroutine is still active, so a setup result that
                    // arrives after the timeout is dropped.
                    if (continuation.isActive) continuation.resume(result)
                }

                // A disconnect before setup never resumes the coroutine, so only the caller's
                // timeout ends the wait.
                override fun onBillingServiceDisconnected() = Unit
            })
        }

    // Клиент только читает покупки, поэтому обновления покупок игнорируются.
    private fun createClient(context: Context): BillingClient =
        BillingClient.newBuilder(context)
            .setListener { _, _ -> }
            .enablePendingPurchases()
            .build()
}
