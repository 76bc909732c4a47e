/*
 * Handles each result of a receipt request. On success it builds a receipt from the returned user
 * data, when present, and then calls the callback. On error it asks the repository whether the
 * token expired; if so it repeats the receipt call with the same JSON, otherwise it just calls the
 * callback.
 */
package com.example.cca.network.network_new.repository

import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.model.network_model.user.User
import kotlinx.coroutines.flow.FlowCollector

internal class CallReceiptCollector(
    private val callBack: () -> Unit,
    private val userService: UserService,
    private val json: String
) : FlowCollector<BaseResource<DataUserModel?>> {

    override suspend fun emit(value: BaseResource<DataUserModel?>) {
        // Any other status, such as loading, matches neither branch and does nothing.
        if (value.status == ApiStatus.SUCCESS) {
            value.data?.let { User.createReceipt(it) }
            callBack()
        } else if (value.status == ApiStatus.ERROR) {
            userService.repository.tokenExpired(value.error) { isExpired, _ ->
                if (isExpired) {
                    userService.callReceipt(json, callBack)
                } else {
                    callBack()
                }
            }
        }
    }
}
