/*
 * Reports resend results: each status is logged and mirrored into the loading flag. Success then
 * calls completed, and error calls failed.
 */
package com.example.cca.network.repository

import android.util.Log
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.ResultUserModel
import kotlinx.coroutines.flow.FlowCollector

@Suppress("MemberVisibilityCanBePrivate")
class ResendOtpCollector(
    private val service: UserService,
    private val completed: () -> Unit,
    private val failed: (mess: String) -> Unit,
) : FlowCollector<BaseResource<ResultUserModel?>> {

    override suspend fun emit(value: BaseResource<ResultUserModel?>) {
        Log.e(service.tag," resend status ${value.status}")
        service.mViewModel.isLoading().postValue(value.status === ApiStatus.LOADING)
        if (value.status === ApiStatus.SUCCESS) {
            completed()
        } else if (value.status === ApiStatus.ERROR) {
            // The text comes from the error object, not value.message; a null error yields the
            // text "null" through the string template.
            failed.invoke("${value.error?.message}")
        }
    }
}
