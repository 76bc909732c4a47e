/*
 * Emits one Error resource into an untyped collector, regardless of the throwable given.
 */
package com.example.cca.network

import com.example.cca.model.network_model.BaseResource
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<BaseResource<Any>>.handleNewPasswordError(e: Throwable) =
    emit(BaseResource.Error())
