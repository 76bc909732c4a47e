package com.example.cca.network.repository

import com.example.cca.model.network_model.BaseResource
import retrofit2.Call

/**
 * Cancels the Retrofit delete call when the waiting coroutine is cancelled
 */
internal class DeleteConversationCancellation(private val call: Call<BaseResource<Any>>) :
    (Throwable?) -> Unit {
    /**
     * Runs whatever the cause, so the call is cancelled on both cancellation and normal
     * completion.
     */
    override fun invoke(cause: Throwable?) {
        call.cancel()
    }
}
