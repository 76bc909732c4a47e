/*
 * Resolves a suspended delete request from Retrofit callbacks. Any response, whatever its status,
 * leads to deleting the conversation from the local database and resuming with DBManager's result.
 * A network failure resumes with false.
 */
package com.example.cca.network.repository

import android.util.Log
import com.example.cca.manager.DBManager
import com.example.cca.model.network_model.BaseResource
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class DeleteConversationCallback(
    private val chatId: String,
    private val repository: ChatRepository, // Pass repository reference to access tag
    private val continuation: CancellableContinuation<Boolean>
) : Callback<BaseResource<Any>> {
    override fun onResponse(
        call: Call<BaseResource<Any>>,
        response: Response<BaseResource<Any>>
    ) {
        // Each path resumes the continuation once. A local delete that throws still resumes, with
        // false, so the waiting coroutine gets an answer.
        try {
            val value = DBManager.deleteConversationBot(chatId)
            Log.d(repository.tag, "deleteConversation value $value")
            continuation.resume(value)
        } catch (error: Exception) {
            // Log errors and resolve to false
            Log.e(repository.tag, "deleteConversation local delete failed ${error.message}")
            continuation.resume(false)
        }
    }

    override fun onFailure(
        call: Call<BaseResource<Any>>,
        t: Throwable
    ) {
        Log.e(repository.tag, "onFailure delete called ${t.message}")
        continuation.resume(false)
    }
}
