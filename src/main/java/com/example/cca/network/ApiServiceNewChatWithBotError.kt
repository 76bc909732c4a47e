/*
 * Emits one Error resource into a new-chat collector, whatever throwable is passed in.
 */
package com.example.cca.network

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.NewChatModel
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<BaseResource<NewChatModel>>.handleNewChatWithBotError(e: Throwable) =
    emit(BaseResource.Error())
