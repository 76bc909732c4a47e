/*
 * Forwards results to the loading flag and to the completed or failed callback. Statuses other
 * than SUCCESS and ERROR only update the flag.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import kotlinx.coroutines.flow.FlowCollector

@Suppress("MemberVisibilityCanBePrivate")
class ResetPasswordCollector(
    private val service: UserService,
    private val completed: () -> Unit,
    private val failed: (mess: String) -> Unit,
) : FlowCollector<BaseResource<Any>> {

    override suspend fun emit(value: BaseResource<Any>) {
        service.mViewModel.isLoading().postValue(value.status === ApiStatus.LOADING)
        if (value.status === ApiStatus.SUCCESS) {
            completed()
        } else if (value.status === ApiStatus.ERROR) {
            // A missing error makes the template produce the text "null" rather than an empty
            // message.
            failed.invoke("${value.error?.message}")
        }
    }
}
