/*
 * Emits a single Error resource into a user-data collector, no matter what throwable arrives.
 */
package com.example.cca.network

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<BaseResource<DataUserModel>>.handleLoginError(e: Throwable) =
    emit(BaseResource.Error())
