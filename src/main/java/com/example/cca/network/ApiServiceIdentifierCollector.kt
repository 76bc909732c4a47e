/*
 * Collects user-data resources, saving the user and its token on success and reporting the outcome
 * through a boolean callback.
 */
package com.example.cca.network

import com.example.cca.manager.AppPreferences
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.model.network_model.user.User
import kotlinx.coroutines.flow.FlowCollector

internal class IdentifierCollector(
    private val callback: (isSuccess: Boolean) -> Unit
) : FlowCollector<BaseResource<DataUserModel>> {
    override suspend fun emit(value: BaseResource<DataUserModel>) {
        if (value.status == ApiStatus.SUCCESS) {
            // Null data still reports success, but nothing is stored.
            value.data?.let {
                User.create(it)
                AppPreferences.setTokenNew(it.token)
            }
            callback.invoke(true)
        } else if (value.status == ApiStatus.ERROR) {
            callback.invoke(false)
        }
    }
}
