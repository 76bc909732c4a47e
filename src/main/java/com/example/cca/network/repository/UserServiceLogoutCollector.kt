/*
 * Completes logout from the server response. On success it signs out of Firebase, deletes the
 * stored user info and calls completed. On error it asks the repository's token-expiry check and,
 * if that succeeds, calls logout again with the same callbacks.
 */
package com.example.cca.network.repository

import com.example.cca.manager.DBManager
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import kotlinx.coroutines.flow.FlowCollector

internal class UserServiceLogoutCollector(
    private val service: UserService,
    private val completed: () -> Unit,
    private val failed: (String) -> Unit
) : FlowCollector<BaseResource<Any>> {
    override suspend fun emit(resource: BaseResource<Any>) {
        service.mViewModel.isLoading().postValue(resource.status == ApiStatus.LOADING)

        if (resource.status == ApiStatus.SUCCESS) {
            Firebase.auth.signOut()
            DBManager.deleteUserInfo()
            completed.invoke()
        } else if (resource.status == ApiStatus.ERROR) {
            // The check's own message is ignored, and failed gets the original error's message, or
            // "null" if there is none.
            service.repository.tokenExpired(resource.error) { success, _ ->
                if (success)
                    service.logout(completed, failed)
                else failed.invoke(resource.error?.message.toString())
            }
        }
    }
}
