/*
 * Turns each status from a registration request into UI effects. Every status updates the shared
 * loading flag and success runs completion. An error goes to the repository's token check, which
 * either re-issues registration or reports failure.
 */
package com.example.cca.network.network_new.repository

import android.util.Log

import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.InputUserModel

import kotlinx.coroutines.flow.FlowCollector

internal class UserServiceRegisterNewCollector<T>(
    private val userService: UserService,
    private val completed: () -> Unit,
    private val userModel: InputUserModel,
    private val failed: (String) -> Unit
) : FlowCollector<BaseResource<Any>> {

    override suspend fun emit(value: BaseResource<Any>) {
        // Posts true only while the status is LOADING, so a later SUCCESS or ERROR clears the flag
        // before the callbacks run.
        userService.mViewModel.isLoading()
            .postValue(value.status == ApiStatus.LOADING)

        if (value.status == ApiStatus.SUCCESS) {
            completed.invoke()
        } else if (value.status == ApiStatus.ERROR) {
            Log.e(userService.tag, "registerNew error ${value.message}")
            // Retry once the token has been refreshed, otherwise report the error
            userService.repository.tokenExpired(value.error) { b, t ->
                if (b) {
                    userService.registerNew(userModel, completed, failed)
                } else {
                    // If the error or its message is null, the callback receives the text "null".
                    failed.invoke(value.error?.message.toString())
                }
            }
        }
    }
}
