/*
 * Downloads the content behind each mixed-content item in turn and reports each result as its own
 * ChatModel. Each item's callback runs on the main dispatcher, and a failed item only triggers
 * onFailure before the loop moves to the next one.
 */
package com.example.cca.network.repository

import android.util.Log
import com.example.cca.model.network_model.ChatModel
import com.example.cca.model.network_model.MixedContentModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun processMixedContentCoroutine(
    mixedContentItems: ArrayList<MixedContentModel>,
    service: GeminiService,
    chatModel: ChatModel,
    onSuccess: (ChatModel) -> Unit,
    onFailure: (String) -> Unit
) {
    // Items are handled strictly in list order, so callbacks arrive in the same order as
    // mixedContentItems; an empty list produces no callback at all.
    for (mixedContent in mixedContentItems) {
        try {
            Log.d(service.tag, " mixedContent.url : ${mixedContent.url.isNullOrEmpty()}")

            val downloadedPath = service.downloadContentFromUrl(mixedContent.url)

            withContext(Dispatchers.Main) {
                // Role and point come from the incoming chatModel, text comes from the item (null
                // becomes ""), and the list fields start empty.
                val newChatModel = ChatModel(
                    chatModel.role,
                    mixedContent.text.orEmpty(),
                    chatModel.point,
                    null,
                    arrayListOf<MixedContentModel>(),
                    arrayListOf(),
                    arrayListOf(),
                    arrayListOf(),
                    downloadedPath
                )

                // Chờ 100 ms trước khi trả kết quả
                delay(100)
                onSuccess(newChatModel)
            }
        } catch (e: Exception) {
            Log.e(service.tag, "Lỗi khi tải xuống từ URL: ${mixedContent.url}", e)
            withContext(Dispatchers.Main) {
                // The failure message is always empty here, so callers cannot tell which URL
                // failed from this callback.
                onFailure("")
            }
        }
    }
}
