/*
 * Emits one Error resource into a user-info collector, whatever throwable is passed in.
 */
package com.example.cca.network

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<BaseResource<DataUserModel>>.handleGetUserInfoError(e: Throwable) =
    emit(BaseResource.Error())
