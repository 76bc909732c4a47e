/*
 * Reports any failure of a point-credit request to the flow's collector as one Error value.
 */
package com.example.cca.network

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.PointModel
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<BaseResource<PointModel>>.onAddPointCreditsError(e: Throwable) {
    emit(BaseResource.Error())
}
