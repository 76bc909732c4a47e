/*
 * Logs a failed new-chat request under the NWRepository tag, then emits one Error to the
 * NewChatModel flow.
 */
package com.example.cca.network

import android.util.Log
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.NewChatModel
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<BaseResource<NewChatModel>>.onCreateNewChatError(e: Throwable) {
    Log.e("NWRepository", "createNewChat failed ${e.localizedMessage}!!!!")
    emit(BaseResource.Error())
}
