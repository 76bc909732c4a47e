/*
 * Builds an optional avatar upload and sends it with the user name through the repository's
 * updateInfo request, collecting the results with UpdateInfoCollector. An empty path sends no file
 * part; otherwise the file at that path goes in the "avatar" form field.
 */
package com.example.cca.network.repository

import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class UpdateInfoAction(
    private val imgAvatar: String, private val service: UserService,
    private val userName: String, private val completed: () -> Unit, private val failed: (mess: String) -> Unit
) {

    suspend operator fun invoke() {
        val imgFile =
            if (imgAvatar.isNotEmpty()) File(imgAvatar) else null
        val body = imgFile?.let {
            MultipartBody.Part.createFormData(
                "avatar",
                it.name,
                it.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            )
        }
        service.repository.updateInfo(userName, body)
            .collect(UpdateInfoCollector(service, imgFile, completed, imgAvatar, userName, failed))
    }
}
