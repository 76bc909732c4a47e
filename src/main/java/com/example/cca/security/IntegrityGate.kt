/*
 * Obtains Play Integrity tokens for app requests and reports each attempt to analytics.
 * requestToken hashes the label, uuid and timestamp with SHA-256, fields wraps the call in a
 * ten-second timeout and logs outcome and latency, and token asks a cached provider from warmUp
 * for a token bound to that hash. The provider is kept in one volatile field; token clears it once
 * on a Play Integrity error so warmUp prepares a new one before the single retry. Errors surface
 * as failed Results carrying IntegrityError codes.
 */
package com.example.cca.security

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import com.example.cca.manager.ChatAnalytics
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.StandardIntegrityException
import com.google.android.play.core.integrity.StandardIntegrityManager
import java.security.MessageDigest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

object IntegrityGate {

    /**
     * Null until warmUp succeeds, and null again after token drops it on an error.
     */
    @Volatile
    private var tokenProvider: StandardIntegrityManager.StandardIntegrityTokenProvider? = null

    /**
     * The code is the Play Integrity error code, or -100 when fields timed out.
     */
    class IntegrityError(val code: Int) :
        Exception("integrity error $code")

    suspend fun warmUp(ctx: Context): StandardIntegrityManager.StandardIntegrityTokenProvider {
        /**
         * Reuses the prepared provider, so preparation runs only when none is cached.
         */
        tokenProvider?.let { return it }
        val provider = withContext(Dispatchers.IO) {
            IntegrityManagerFactory.createStandard(ctx.applicationContext)
                .prepareIntegrityToken(
                    StandardIntegrityManager.PrepareIntegrityTokenRequest.builder()
                        .setCloudProjectNumber(170166682792L)
                        .build()
                )
                .await()
        }
        tokenProvider = provider
        return provider
    }

    suspend fun token(ctx: Context, hash: String, retried: Boolean): Result<String> {
        return try {
            val request = StandardIntegrityManager.StandardIntegrityTokenRequest.builder()
                .setRequestHash(hash)
                .build()
            Result.success(warmUp(ctx).request(request).await().token())
        } catch (e: StandardIntegrityException) {
            if (!retried) {
                // a stale provider is dropped and prepared again once
                tokenProvider = null
                token(ctx, hash, true)
            } else {
                Result.failure(IntegrityError(e.errorCode))
            }
        }
    }

    /**
     * Gives null for a success, or for a failure whose exception is not an IntegrityError.
     */
    fun errorCodeOf(result: Result<String>): Int? =
        (result.exceptionOrNull() as? IntegrityError)?.code

    suspend fun fields(ctx: Context, label: String?, hash: String): Result<String> {
        val attest: suspend (String) -> Result<String> = { requestHash ->
            val start = SystemClock.elapsedRealtime()
            // no answer within the timeout counts as error -100
            val result = withTimeoutOrNull(10_000L) { token(ctx, requestHash, false) }
                ?: Result.failure(IntegrityError(-100))
            val errorCode = errorCodeOf(result)
            val latency = SystemClock.elapsedRealtime() - start
            val bundle = Bundle()
            bundle.putString("carrier", label ?: "identifier")
            bundle.putString("outcome", if (errorCode == null) "ok" else "error")
            bundle.putString("error_code", (errorCode ?: 0).toString())
            bundle.putString("latency_ms", latency.toString())
            ChatAnalytics.send("attest_result", bundle)
            result
        }
        return attest(hash)
    }

    /**
     * A token for one request of the app (label "chat" or "identifier"), bound to the device uuid
     * and the request time. Any failure, such as Play services being unreachable, comes back as a
     * failed Result, so the caller sends the request without a token.
     */
    suspend fun requestToken(ctx: Context, label: String, uuid: String, ts: Long): Result<String> {
        // Example: label chat, uuid u1 and ts 5 hash the text "chat:u1:5"; each digest byte
        // becomes two lowercase hex digits, giving 64 characters.
        val hash = MessageDigest.getInstance("SHA-256")
            .digest("$label:$uuid:$ts".toByteArray())
            .joinToString("") { "%02x".format(it) }
        return try {
            fields(ctx, label, hash)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
