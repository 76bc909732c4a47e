/*
 * Reports any failure while creating a receipt by emitting one Error to the DataUserModel flow's
 * collector.
 */
package com.example.cca.network

import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<BaseResource<DataUserModel>>.onCreateReceiptError(e: Throwable) {
    emit(BaseResource.Error())
}
