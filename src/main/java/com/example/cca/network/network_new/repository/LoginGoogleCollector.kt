/*
 * Reacts to each state of a Google login request. Every emission updates the view model's loading
 * flag, so the flag clears once success or error arrives. On success it stores the token and saves
 * the user info when data is present, then calls completed on the service dispatcher. Errors go
 * straight to failed, with no token-expiry retry.
 */
package com.example.cca.network.network_new.repository

import com.example.cca.manager.AppPreferences
import com.example.cca.manager.DBManager
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class LoginGoogleCollector(
    private val userService: UserService,
    private val failed: (String) -> Unit,
    private val completed: () -> Unit
) : FlowCollector<BaseResource<DataUserModel?>> {

    override suspend fun emit(value: BaseResource<DataUserModel?>) {
        userService.mViewModel.isLoading.postValue(value.status == ApiStatus.LOADING)

        if (value.status == ApiStatus.SUCCESS) {
            value.data?.let { data ->
                AppPreferences.tokenUser = data.token
                DBManager.saveUserInfo(data)
            }
            withContext(userService.dispatcher) {
                completed()
            }
        } else if (value.status == ApiStatus.ERROR) {
            // A null error gives the text "null", because toString is called on the nullable
            // message.
            failed(value.error?.message.toString())
        }
    }
}
