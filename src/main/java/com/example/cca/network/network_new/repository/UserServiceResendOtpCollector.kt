/*
 * Collects the resend-OTP request's statuses and mirrors LOADING into the view model's loading
 * flag. SUCCESS maps to completion and ERROR to failure, with errors reported directly and no
 * token check.
 */
package com.example.cca.network.network_new.repository

import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.ResultUserModel

import kotlinx.coroutines.flow.FlowCollector

internal class UserServiceResendOtpCollector<T>(
    private val userService: UserService,
    private val completed: () -> Unit,
    private val failed: (String) -> Unit
) : FlowCollector<BaseResource<ResultUserModel>> {

    override suspend fun emit(value: BaseResource<ResultUserModel>) {
        userService.mViewModel.isLoading()
            .postValue(value.status == ApiStatus.LOADING)

        if (value.status == ApiStatus.SUCCESS) {
            completed.invoke()
        } else if (value.status == ApiStatus.ERROR) {
            // A missing error or message reaches the callback as the text "null".
            failed.invoke(value.error?.message.toString())
        }
    }
}
