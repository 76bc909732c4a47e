/*
 * Builds a multipart profile update from an optional avatar file path and a name. It returns the
 * raw Retrofit response without checking its status.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.thirdparty.toRequestBodyString
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response

internal suspend fun UserRepository.updateInfoRequest(
    image: String,
    newName: String
): Response<BaseResource<DataUserModel>> {
    var avataBodyPart: MultipartBody.Part? = null

    // An empty path sends no avatar part. OkHttp reads the file only when the body is written, so
    // a missing file fails at send time, not here.
    if (image.isNotEmpty()) {
        val file = File(image)
        val requestFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        avataBodyPart = MultipartBody.Part.createFormData("avatar", file.name, requestFile)
    }

    val nameRequestBody = newName.toRequestBodyString()

    return api.updateUserInfo(
        name = nameRequestBody,
        avatar = avataBodyPart
    )
}
