/*
 * Catch handler for verifyForgotPassword: drops the exception and emits one bare ResultModel
 * Error.
 */
package com.example.cca.network

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.ResultModel
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<BaseResource<ResultModel>>.emitVerifyForgotPasswordError(e: Throwable) {
    emit(BaseResource.Error())
}
