/*
 * Catch handler for registerNew: drops the exception and emits one bare Error.
 */
package com.example.cca.network

import com.example.cca.model.network_model.BaseResource
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<BaseResource<Any>>.emitRegisterNewError(e: Throwable) {
    emit(BaseResource.Error())
}
