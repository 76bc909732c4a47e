/*
 * Applies the user-information response. Every emit posts to the view model whether it is still
 * loading. A success fills User from the data and calls completed. An error is logged and passed
 * to the repository's token-expiry check, which either repeats getUserInformation with the same
 * callbacks or calls failed.
 */
package com.example.cca.network.repository

import android.util.Log
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.model.network_model.user.User
import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector

internal class UserServiceGetUserInformationCollector(
    private val service: UserService,
    private val completed: () -> Unit,
    private val failed: (String) -> Unit
) : FlowCollector<BaseResource<DataUserModel>> {
    override suspend fun emit(resource: BaseResource<DataUserModel>) {
        service.mViewModel.isLoading().postValue(resource.status == ApiStatus.LOADING)

        if (resource.status == ApiStatus.SUCCESS) {
            resource.data?.let { res ->
                User.create(res)
            }
            completed.invoke()
        } else if (resource.status == ApiStatus.ERROR) {
            Log.e(
                service.tag,
                "registerNew error ${Gson().toJson(resource.error)} ----- ${resource.message}"
            )

            service.repository.tokenExpired(resource.error) { success, mes ->
                if (success) {
                    service.getUserInformation(completed, failed)
                } else {
                    // An empty message from the check falls back to the response's own message, so
                    // "" becomes resource.message.
                    failed.invoke(mes.ifEmpty {
                        resource.message
                    })
                }
            }
        }
    }
}
