/*
 * Applies a profile update's result, with each status updating the loading flag. Success deletes
 * the uploaded local image, copies the returned name and avatar into the in-memory user and the
 * database, then completes. An error goes through the repository's token check, which either
 * resubmits the update or reports failure.
 */
package com.example.cca.network.network_new.repository

import android.util.Log

import com.example.cca.manager.DBManager
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.model.network_model.user.User

import java.io.File

import kotlinx.coroutines.flow.FlowCollector

internal class UserServiceUpdateInfoCollector<T>(
    private val userService: UserService,
    private val file: () -> File?,
    private val completed: () -> Unit,
    private val imgAvatar: String,
    private val userName: String,
    private val failed: (String) -> Unit

) : FlowCollector<BaseResource<DataUserModel>> {

    override suspend fun emit(value: BaseResource<DataUserModel>) {
        Log.e(userService.tag, "update info ${value.status}")

        userService.mViewModel.isLoading()
            .postValue(value.status == ApiStatus.LOADING)

        if (value.status == ApiStatus.SUCCESS) {
            // The file is removed only after a successful upload, so a retry after an error can
            // still read it through imgAvatar.
            file()?.let {
                it.delete()
            }
            value.data?.let {
                User.name = it.name
                User.avatar = it.avatar
                DBManager.updateUserInfo(it.name, it.avatar)
            }
            completed.invoke()
        } else if (value.status == ApiStatus.ERROR) {
            // Retry once the token has been refreshed, otherwise report the error
            userService.repository.tokenExpired(value.error) { b, t ->
                if (b) {
                    // Passes the original path and name, the same inputs the first attempt was
                    // built from.
                    userService.updateInfo(imgAvatar, userName, completed, failed)
                } else {
                    failed.invoke(value.error?.message.toString())
                }
            }
        }
    }
}
