/*
 * Handles the app-open response. A success records the user id with ChatAnalytics, fills User from
 * the data and reports true through callBack on the service dispatcher. An error goes to the
 * token-expiry check, which either repeats openApp2 with the same arguments or reports false with
 * the check's message.
 */
package com.example.cca.network.repository

import com.example.cca.manager.ChatAnalytics
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.model.network_model.user.User
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * isVip is only used to repeat openApp2 after a successful token-expiry check.
 */
internal class UserServiceOpenApp2Collector(
    private val service: UserService,
    private val callBack: (Boolean, String) -> Unit,
    private val isVip: Int
) : FlowCollector<BaseResource<DataUserModel>> {
    override suspend fun emit(resource: BaseResource<DataUserModel>) {
        if (resource.status == ApiStatus.SUCCESS) {
            resource.data?.let {
                ChatAnalytics.inAppUserId(it.id.toString())
                User.create(it)
            }

            withContext(service.dispatcher) {
                callBack.invoke(true, "")
            }
        }
        if (resource.status == ApiStatus.ERROR) {
            service.repository.tokenExpired(resource.error) { success, mess ->
                if (success)
                    service.openApp2(isVip, callBack)
                else
                    callBack.invoke(false, mess)
            }
        }
    }
}
