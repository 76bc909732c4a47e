/*
 * Handles send-code results by updating the loading flag on every emission. It then calls
 * completed on success, or failed with the error message on error. Only success switches to the
 * service's dispatcher before calling back; failed runs in the collector's current context.
 */
package com.example.cca.network.repository

import android.util.Log
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.ResultUserModel
import kotlinx.coroutines.withContext

import kotlinx.coroutines.flow.FlowCollector

class SendCodeCollector(
    private val service: UserService,
    private val failed : (mess:String)->Unit,
    private val completed : ()->Unit
) : FlowCollector<BaseResource<ResultUserModel?>> {
    override suspend fun emit(value: BaseResource<ResultUserModel?>) {
        service.mViewModel.isLoading().postValue(value.status === ApiStatus.LOADING)

        if (value.status === ApiStatus.SUCCESS) {
            Log.e(service.tag," send code status ${value.status}")
            withContext(service.dispatcher) {
                completed()
            }
        } else if (value.status === ApiStatus.ERROR) {
            Log.e(service.tag, " send code message ${value.error?.message}")
            // The constructor takes failed before completed, the reverse of the other collectors,
            // so callers must pass lambdas in that order.
            failed.invoke("${value.error?.message}")
        }
    }
}
