/*
 * Turns results of the flow started by service.openApp2OnlyInSplash into one callback. On success
 * it stores the returned user and reports true. On error it hands the error to the repository's
 * expired-token check, and repeats the request only when that check reports true.
 */
package com.example.cca.network.repository

import com.example.cca.manager.ChatAnalytics
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.model.network_model.user.User
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

@Suppress("MemberVisibilityCanBePrivate")
class OpenApp2OnlyInSplashCollector(
    private val service: UserService,
    private val callBack: (Boolean, String) -> Unit,
    private val isVip: Int
) : FlowCollector<BaseResource<DataUserModel>> {

    override suspend fun emit(value: BaseResource<DataUserModel>) {
        // Any other status, such as LOADING, does nothing and leaves the callback uncalled.
        if (value.status === ApiStatus.SUCCESS) {

            value.data?.let {
                ChatAnalytics.inAppUserId(it.id.toString())
                User.create(it)
            }

            // The callback runs on the service's dispatcher even when the data is null.
            withContext(service.dispatcher) {
                callBack(true, "")
            }

        } else if (value.status === ApiStatus.ERROR) {

            // retry once the expired token has been refreshed
            service.repository.tokenExpired(value.error) { status, mess ->
                if (status)
                    service.openApp2OnlyInSplash(isVip, callBack)
                else callBack(false, mess)
            }
        }
    }
}
