/*
 * Processes a logout request's states and mirrors the loading status into the view model. On
 * success it signs out of Firebase, deletes the stored user info and calls completed. On error it
 * asks the repository whether the token expired.
 */
package com.example.cca.network.network_new.repository

import com.example.cca.manager.DBManager
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import kotlinx.coroutines.flow.FlowCollector

// Collector for logout
internal class LogoutCollector(
    private val userService: UserService,
    private val completed: () -> Unit,
    private val failed: (String) -> Unit
) : FlowCollector<BaseResource<Any?>> {

    override suspend fun emit(value: BaseResource<Any?>) {
        userService.mViewModel.isLoading.postValue(value.status == ApiStatus.LOADING)

        if (value.status == ApiStatus.SUCCESS) {
            Firebase.auth.signOut()
            DBManager.deleteUserInfo()
            completed()
        } else if (value.status == ApiStatus.ERROR) {
            userService.repository.tokenExpired(value.error) { isExpired, _ ->
                if (isExpired) {
                    // An expired token starts the whole logout again with the same callbacks. Any
                    // other error reaches failed with its message.
                    userService.logout(completed, failed)
                } else {
                    failed(value.error?.message.toString())
                }
            }
        }
    }
}
