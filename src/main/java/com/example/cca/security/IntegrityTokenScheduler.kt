package com.example.cca.security

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import retrofit2.Response

/**
 * Gives a request its Play Integrity fields: one token request at a time, each waited for at most
 * waitMs. Without a token (timeout, no Play services, any error) the request goes out with no
 * fields, and the server decides.
 */
class IntegrityTokenScheduler {
    val mutex = Mutex()

    suspend fun tokenCall(label: String, uuid: String, ts: Long): Result<String> =
        sharedTokenCall(label, uuid, ts)

    /**
     * Runs call with the fields {integrity_token, integrity_ts} when attest is set and a token
     * arrives in time, else with none.
     */
    suspend fun attempt(
        label: String,
        uuid: String,
        waitMs: Long,
        attest: Boolean,
        call: suspend (Map<String, String>) -> Response<*>
    ): Response<*> {
        if (!attest) return call(emptyMap())
        val ts = System.currentTimeMillis()
        val token = mutex.withLock {
            withTimeoutOrNull(waitMs) { tokenCall(label, uuid, ts) }
        }?.getOrNull()
        val fields = if (token.isNullOrEmpty()) {
            emptyMap()
        } else {
            mapOf("integrity_token" to token, "integrity_ts" to ts.toString())
        }
        return call(fields)
    }
}
