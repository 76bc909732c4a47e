/*
 * Emits one Error resource into a user-data collector, ignoring the kind of throwable given.
 */
package com.example.cca.network

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<BaseResource<DataUserModel>>.handleLoginGgError(e: Throwable) =
    emit(BaseResource.Error())
