/*
 * Handles a user-info result. Success stores the user model and reports true. An error goes to the
 * repository's token-expiry check, and when re-authentication succeeds the whole fetch is retried
 * with the same callback.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.model.network_model.user.User
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class UserInfoResultCollector<T>(
    private val callback: (Boolean) -> Unit,
    private val repository: UserRepository
) : FlowCollector<BaseResource<DataUserModel>> {
    override suspend fun emit(value: BaseResource<DataUserModel>) {
        if (value.status == ApiStatus.SUCCESS) {
            value.data?.let {
                User.create(it)
            }
            // True is reported even if the success carried no data.
            callback.invoke(true)
        } else if (value.status == ApiStatus.ERROR) {
            val error = value.error
            // Retry fetching user info once the session has been re-authenticated
            repository.tokenExpired(error) { isReAuthenticationSuccess, _ ->
                if (isReAuthenticationSuccess){
                    // Launched in the repository scope so the retry runs as a separate coroutine.
                    // Its outcome reaches the original callback.
                    repository.repositoryScope.launch {
                        repository.handleGetUserInfo(callback)
                    }
                } else {
                    callback(false)
                }
            }
        }
    }
}
