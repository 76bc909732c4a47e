/*
 * Handles each state of a verify-email result flow. Every emission sets
 * service.mViewModel.isLoading, which is true only while loading. Success stores the token and
 * user info, then runs completed; an error asks service.repository.tokenExpired, then either
 * reruns service.verifyEmail with the same model and callbacks or reports failure.
 */
package com.example.cca.network.network_new.repository

import com.example.cca.manager.AppPreferences
import com.example.cca.manager.DBManager
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.model.network_model.user.InputUserModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class VerifyEmailCollector(
    private val service: UserService,
    private val completed: () -> Unit,
    private val userModel: InputUserModel,
    private val failed: (String) -> Unit
) : FlowCollector<BaseResource<DataUserModel?>> {

    override suspend fun emit(value: BaseResource<DataUserModel?>) {
        service.mViewModel.isLoading.postValue(value.status == ApiStatus.LOADING)
        when (value.status) {
            ApiStatus.SUCCESS -> {
                value.data?.let { data ->
                    AppPreferences.tokenUser = data.token
                    DBManager.saveUserInfo(data)
                }
                // completed is switched onto service.dispatcher rather than running on the
                // collector's context.
                withContext(service.dispatcher) {
                    completed()
                }
            }
            ApiStatus.ERROR -> {
                // Retries once the token has been refreshed, otherwise reports the error
                service.repository.tokenExpired(value.error) { expired, _ ->
                    if (expired) {
                        service.verifyEmail(userModel, completed, failed)
                    } else {
                        // A null error yields the text "null", because toString is called on a
                        // null message.
                        failed(value.error?.message.toString())
                    }
                }
            }
            else -> {

            }
        }
    }


}
