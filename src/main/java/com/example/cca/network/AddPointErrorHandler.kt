/*
 * Turns any throwable from adding points into one Error emission for a flow of DataUserModel
 * lists.
 */
package com.example.cca.network

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<BaseResource<ArrayList<DataUserModel>>>.onAddPointError(e: Throwable) {
    emit(BaseResource.Error())
}
