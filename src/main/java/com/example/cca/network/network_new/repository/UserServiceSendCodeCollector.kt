/*
 * Collects the send-code request's statuses and sets the loading flag for each. Completion runs on
 * the service's dispatcher after success, and errors go straight to failure.
 */
package com.example.cca.network.network_new.repository

import android.util.Log

import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource

import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class UserServiceSendCodeCollector<T>(
    private val userService: UserService,
    private val failed: (String) -> Unit,
    private val completed: () -> Unit
) : FlowCollector<BaseResource<Any>> {

    override suspend fun emit(value: BaseResource<Any>) {
        userService.mViewModel.isLoading()
            .postValue(value.status == ApiStatus.LOADING)

        if (value.status == ApiStatus.SUCCESS) {
            Log.e(userService.tag, " send code status ${value.status}")
            // Completion runs on userService.dispatcher and emit suspends until it returns, while
            // failure runs on the collector's own context.
            withContext(userService.dispatcher) {
                completed.invoke()
            }
        } else if (value.status == ApiStatus.ERROR) {
            failed.invoke(value.error?.message.toString())
        }
    }
}
