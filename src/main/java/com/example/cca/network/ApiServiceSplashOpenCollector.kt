/*
 * Turns a getUserInfo result into the splash outcome. SUCCESS stores the user through User.create
 * and calls onSuccess. ERROR is passed to tokenExpired, whose recovery result picks onSuccess or
 * onFailed. Any other status calls neither.
 */
package com.example.cca.network

import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.model.network_model.user.User
import kotlinx.coroutines.flow.FlowCollector

internal class ApiServiceSplashOpenCollector(
    private val onSuccess: () -> Unit,
    private val service: ApiService,
    private val onFailed: (mess: String) -> Unit,
) : FlowCollector<BaseResource<DataUserModel>> {
    override suspend fun emit(resource: BaseResource<DataUserModel>) {
        if (resource.status == ApiStatus.SUCCESS) {
            resource.data?.let {
                User.create(it)
            }
            onSuccess()
        } else if (resource.status == ApiStatus.ERROR) {
            // The first flag, named expired here, is tokenExpired's authenticated result; true
            // means recovery worked.
            service.tokenExpired(resource.error) { expired, mess ->
                if (expired) onSuccess()
                else onFailed(mess)
            }
        }
    }
}
