/*
 * Converts any failure of the entitlements check into a single Error value emitted to the list
 * flow's collector.
 */
package com.example.cca.network

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.RetrieveEntitlementsModel
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<BaseResource<ArrayList<RetrieveEntitlementsModel>>>.onCheckRetrieveEntitlementsError(e: Throwable) {
    emit(BaseResource.Error())
}
