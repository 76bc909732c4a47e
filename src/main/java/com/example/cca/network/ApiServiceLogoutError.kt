/*
 * Emits one Error resource into an untyped collector, whatever exception it receives.
 */
package com.example.cca.network

import com.example.cca.model.network_model.BaseResource
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<BaseResource<Any>>.handleLogoutError(exception: Throwable) {
    emit(BaseResource.Error())
}
