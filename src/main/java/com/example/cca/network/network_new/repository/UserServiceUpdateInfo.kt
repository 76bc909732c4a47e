/*
 * Builds the profile-update request, attaching the avatar image as a multipart "avatar" part when
 * a path is given. It then collects the repository's updateInfo flow with a collector that can
 * delete the uploaded file.
 */
package com.example.cca.network.network_new.repository

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

internal class UserServiceUpdateInfo(
    private val imgAvatar: String,
    private val userService: UserService,
    private val userName: String,
    private val completed: () -> Unit,
    private val failed: (String) -> Unit
) {

    suspend operator fun invoke() {
        var file: File? = null
        val filePart = if (imgAvatar.isNotEmpty()) {
             file = File(imgAvatar)
            val requestBodyFile =
                file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            MultipartBody.Part.createFormData("avatar", file.name, requestBodyFile)
        } else {
            null
        }
        // The { file } lambda reads the local variable, which stays null when imgAvatar is empty,
        // so no deletion follows in that case.
        userService.repository.updateInfo(userName, filePart)
                .collect(
            UserServiceUpdateInfoCollector<Any>(userService, { file }, completed, imgAvatar, userName, failed)
        )
    }
}
