/*
 * Maps each result of the collected flow onto the loading flag and the caller's callbacks. Success
 * calls completed; error logs the error as JSON and passes the server message to failed.
 */
package com.example.cca.network.repository

import android.util.Log
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector

@Suppress("MemberVisibilityCanBePrivate")
class RegisterNewCollector(
    private val service: UserService,
    private val completed: () -> Unit,
    private val failed: (mess: String) -> Unit,
) : FlowCollector<BaseResource<Any>> {

    override suspend fun emit(value: BaseResource<Any>) {
        // Every emission updates the flag, so it becomes true on LOADING and false on SUCCESS or
        // ERROR.
        service.mViewModel.isLoading().postValue(value.status === ApiStatus.LOADING)
        if (value.status === ApiStatus.SUCCESS) {
            completed()
        } else if (value.status === ApiStatus.ERROR) {
            Log.e(
                service.tag,
                "registerNew error ${Gson().toJson(value.error)} ----- ${value.message}"
            )
            failed.invoke(value.message)
        }
    }
}
