/*
 * Sends the key to the completion callback when an emitted result succeeds, and the error message
 * to the failure callback when it fails. Any other status is ignored.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.ResultModel
import kotlinx.coroutines.flow.FlowCollector

class VerifyForgotCollector(
    private val completed: (key: String) -> Unit,
    private val failed: (message: String) -> Unit
) : FlowCollector<BaseResource<ResultModel>> {

    override suspend fun emit(value: BaseResource<ResultModel>) {
        if (value.status == ApiStatus.SUCCESS) {
            // A missing data object or key arrives as the string "null" rather than as null.
            completed.invoke(value.data?.key.toString())
        } else if (value.status == ApiStatus.ERROR) {
            failed.invoke(value.error?.message.toString())
        }
    }
}
