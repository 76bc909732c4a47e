/*
 * Uploads a local image with a template id as a multipart request and emits Loading, then either
 * the handled response or the handled error. The file at imagePath becomes the "image" form part,
 * named after the file's own name. The id is sent as a separate text part.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.GenerateTemplateResponse
import com.example.cca.thirdparty.toRequestBodyString

import java.io.File

import kotlinx.coroutines.flow.FlowCollector

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

internal suspend fun BotRepository.generateTemplateImageFlow(
    templateId: String,
    imagePath: String,
    collector: FlowCollector<BaseResource<GenerateTemplateResponse>>
) {
    // Loading is emitted before the file is touched, so the UI updates even if building the
    // request fails.
    collector.emit(BaseResource.Loading())
    
    try {
        val file = File(imagePath)
        val requestFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        // The part is sent under the field name "image" with the file's base name, not the full
        // path.
        val imagePart = MultipartBody.Part.createFormData("image", file.name, requestFile)
        val templateIdPart = templateId.toRequestBodyString()
        
        val response = api.generateTemplateImage(
            template_id = templateIdPart,
            image = imagePart
        )
        // The raw response is never emitted directly. networkHandler decides between success and
        // error.
        collector.emit(networkHandler.handleResponse(response))
    } catch (e: Exception) {
        collector.emit(networkHandler.handleException(e))
    }
}
