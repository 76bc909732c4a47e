/*
 * Handles a token refresh result by saving the new token on success and passing the outcome to a
 * callback. Every direct call in this class passes an empty token string.
 */
package com.example.cca.network.repository

import com.example.cca.manager.AppPreferences
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.network.ApiErrorType
import kotlinx.coroutines.flow.FlowCollector

class RefreshTokenResultCollector<T>(
    private val callback: (isReAuthenticationSuccess: Boolean, token: String) -> Unit,
    private val repository: UserRepository
) : FlowCollector<BaseResource<DataUserModel>> {
    override suspend fun emit(value: BaseResource<DataUserModel>) {
        if (value.status == ApiStatus.SUCCESS) {
            value.data?.let {
                AppPreferences.tokenNew = it.token
                callback(true, "")
            } ?: run {
                callback(false, "")
            }
        } else if (value.status == ApiStatus.ERROR){
            val error = value.error
            if (error?.type == ApiErrorType.REFRESH_TOKEN_EXPIRED.value) {
                // An expired refresh token hands the same callback to the repository's
                // session-expired handling, which then decides the result.
                repository.handleUserSessionExpired(callback)
            } else {
                callback(false, "")
            }
        }
    }
}
