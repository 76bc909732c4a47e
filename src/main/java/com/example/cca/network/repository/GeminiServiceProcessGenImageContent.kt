/*
 * Downloads the content at the URL held in a ChatModel's content and passes a new ChatModel with
 * that content to onSuccess on the main dispatcher. An empty download and any thrown exception
 * both call onFailure with an empty message, so callers cannot tell them apart.
 */
package com.example.cca.network.repository

import android.util.Log
import com.example.cca.model.network_model.ChatModel
import com.example.cca.model.network_model.MixedContentModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Tải nội dung từ URL của ảnh đã tạo
 */
internal suspend fun GeminiService.processGenImageContent(
    chatModel: ChatModel,
    onSuccess: (ChatModel) -> Unit,
    onFailure: (String) -> Unit,
) {
    try {
        val downloadedContent = downloadContentFromUrl(chatModel.content.toString())

        // Kiểm tra nếu nội dung tải xuống không rỗng
        if (downloadedContent.isNotEmpty()) {
            withContext(Dispatchers.Main) {
                // Only role, point and revisePrompt are carried over from the original model. The
                // mixed-content list and the three other lists start empty, and the last field is
                // an empty string.
                onSuccess(
                    ChatModel(
                        chatModel.role,
                        content = downloadedContent,
                        chatModel.point,
                        chatModel.revisePrompt,
                        arrayListOf<MixedContentModel>(),
                        mutableListOf(),
                        mutableListOf(),
                        mutableListOf(),
                        "",
                    )
                )
            }
        } else {
            withContext(Dispatchers.Main) {
                onFailure.invoke("")
            }
        }
    } catch (e: Exception) {
        // The exception is only logged; callers learn of it only through the empty onFailure
        // message.
        Log.e(tag, "Lỗi khi tải xuống từ URL: ${chatModel.content}", e)
        withContext(Dispatchers.Main) {
            onFailure.invoke("")
        }
    }
}
