/*
 * Collects the password-reset request's statuses: each one sets the loading flag, SUCCESS calls
 * completion and ERROR passes the error message to failure without any retry.
 */
package com.example.cca.network.network_new.repository

import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource

import kotlinx.coroutines.flow.FlowCollector

internal class UserServiceResetPasswordCollector<T>(
    private val userService: UserService,
    private val completed: () -> Unit,
    private val failed: (String) -> Unit
) : FlowCollector<BaseResource<Any>> {

    override suspend fun emit(value: BaseResource<Any>) {
        // Any status other than LOADING, ERROR included, sets the flag to false.
        userService.mViewModel.isLoading()
            .postValue(value.status == ApiStatus.LOADING)

        if (value.status == ApiStatus.SUCCESS) {
            completed.invoke()
        } else if (value.status == ApiStatus.ERROR) {
            failed.invoke(value.error?.message.toString())
        }
    }
}
