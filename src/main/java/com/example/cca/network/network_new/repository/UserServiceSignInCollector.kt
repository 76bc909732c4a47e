/*
 * Handles sign-in results. Success stores the token, the user record and the purchase flag, then
 * builds the in-memory user and signals completion. An error lets the repository's token check
 * either repeat sign-in with the same input or report failure.
 */
package com.example.cca.network.network_new.repository

import com.example.cca.manager.AppPreferences
import com.example.cca.manager.DBManager
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.model.network_model.user.InputUserModel
import com.example.cca.model.network_model.user.User

import java.util.ArrayList

import kotlinx.coroutines.flow.FlowCollector

internal class UserServiceSignInCollector<T>(
    private val userService: UserService,
    private val completed: () -> Unit,
    private val userModel: InputUserModel,
    private val failed: (errors: ArrayList<Int>, errorMessage: String) -> Unit
) : FlowCollector<BaseResource<DataUserModel>> {

    override suspend fun emit(value: BaseResource<DataUserModel>) {
        userService.mViewModel.isLoading()
            .postValue(value.status == ApiStatus.LOADING)

        if (value.status == ApiStatus.SUCCESS) {
            value.data?.let {
                // The token is stored before the user record, and both happen only when data is
                // present. Completion still runs when data is null.
                AppPreferences.setTokenUser(it.token)
                DBManager.saveUserInfo(value.data)
                // Only a vip value of exactly 1 stores purchased as true; 0 or any other value
                // stores false.
                AppPreferences.setPurchased(value.data!!.vip == 1L)
            }
            value.data?.let {
                User.create(it)
            }
            completed.invoke()
        } else if (value.status == ApiStatus.ERROR) {
            // Retry once the token has been refreshed, otherwise report the error
            userService.repository.tokenExpired(value.error) { b, t ->
                if (b) {
                    userService.signIn(userModel, completed, failed)
                } else {
                    // The error list is always empty here, and a missing message becomes the text
                    // "null".
                    failed.invoke(arrayListOf(), value.error?.message.toString())
                }
            }
        }
    }
}
