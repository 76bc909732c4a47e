/*
 * Catch handler for resend: the exception is ignored and one bare ResultUserModel Error is
 * emitted.
 */
package com.example.cca.network

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.ResultUserModel
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<BaseResource<ResultUserModel>>.emitResendError(e: Throwable) {
    emit(BaseResource.Error())
}
