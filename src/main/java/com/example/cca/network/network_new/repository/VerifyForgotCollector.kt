/*
 * Routes a verify-forgot result flow to callbacks: success passes the result's key as a string,
 * error passes the error message, and loading states are ignored.
 */
package com.example.cca.network.network_new.repository

import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.ResultModel
import kotlinx.coroutines.flow.FlowCollector

class VerifyForgotCollector(
    private val completed: (String) -> Unit,
    private val failed: (String) -> Unit
) : FlowCollector<BaseResource<ResultModel>> {

    override suspend fun emit(value: BaseResource<ResultModel>) {
        when (value.status) {
            ApiStatus.SUCCESS -> {
                // If data or key is null, completed receives the text "null".
                value.data?.key.toString().let { key ->
                    completed(key)
                }
            }

            ApiStatus.ERROR -> {
                failed(value.error?.message.toString())
            }

            else -> {

            }
        }
    }

}
