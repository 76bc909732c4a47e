/*
 * Catch handler for verify: the exception is ignored and one bare DataUserModel Error is emitted.
 */
package com.example.cca.network

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<BaseResource<DataUserModel>>.emitVerifyError(e: Throwable) {
    emit(BaseResource.Error())
}
