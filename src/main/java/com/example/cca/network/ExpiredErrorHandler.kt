/*
 * Logs the throwable's message under the expired tag, then emits one Error to the DataUserModel
 * flow.
 */
package com.example.cca.network

import android.util.Log
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<BaseResource<DataUserModel>>.onExpiredError(e: Throwable) {
    Log.e("expired", "expired callback here ${e.message}")
    emit(BaseResource.Error())
}
