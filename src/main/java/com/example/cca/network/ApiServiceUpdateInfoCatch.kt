/*
 * Catch handler for updateInfo: logs the exception message under the NWRepository tag, then emits
 * one bare DataUserModel Error.
 */
package com.example.cca.network

import android.util.Log
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<BaseResource<DataUserModel>>.emitUpdateInfoError(e: Throwable) {
    Log.e("NWRepository", "NWRepository updateInfo error ${e.localizedMessage}")
    emit(BaseResource.Error<DataUserModel>())
}
