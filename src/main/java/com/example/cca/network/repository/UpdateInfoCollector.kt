/*
 * Applies results of the profile update. Success deletes the local avatar file, copies the
 * returned name and avatar into User and the database, then calls completed. Error goes to the
 * repository's expired-token check, which on true starts the whole update again through the
 * service with the original path and name.
 */
package com.example.cca.network.repository

import android.util.Log
import com.example.cca.manager.DBManager
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.model.network_model.user.User
import java.io.File
import kotlinx.coroutines.flow.FlowCollector

class UpdateInfoCollector(
    private val service: UserService,
    private val file: File?,
    private val completed: () -> Unit,
    private val imgAvatar: String,
    private val userName: String,
    private val failed: (mess: String) -> Unit
) : FlowCollector<BaseResource<DataUserModel?>> {

    override suspend fun emit(value: BaseResource<DataUserModel?>) {
        Log.e(service.tag, "update info ${value.status}")
        service.mViewModel.isLoading().postValue(value.status === ApiStatus.LOADING)
        if (value.status === ApiStatus.SUCCESS) {
            // The file is deleted before data is checked, so it is removed even when the response
            // carries no user.
            file?.delete()
            value.data?.let {
                User.name = it.name
                User.avatar = it.avatar
                DBManager.updateUserInfo(it.name, it.avatar)
            }
            completed()
        } else if (value.status === ApiStatus.ERROR) {
            // retry once the expired token has been refreshed
            service.repository.tokenExpired(value.error) { status, mess ->
                if (status) {
                    service.updateInfo(imgAvatar, userName, completed, failed)
                } else failed.invoke(mess)
            }
        }
    }
}
