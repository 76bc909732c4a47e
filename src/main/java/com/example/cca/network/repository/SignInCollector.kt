/*
 * Processes sign-in results: the loading flag tracks whether the status is LOADING. Success passes
 * any returned user to the service's sign-in handler before calling completed, and error calls
 * failed.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import kotlinx.coroutines.flow.FlowCollector

class SignInCollector(
    private val service: UserService,
    private val completed : ()->Unit,
    private val failed : (errorCode : ArrayList<Int>, errorMessage : String) -> Unit
): FlowCollector<BaseResource<DataUserModel?>>{

    override suspend fun emit(value: BaseResource<DataUserModel?>) {
        service.mViewModel.isLoading().postValue(value.status === ApiStatus.LOADING)
        if (value.status === ApiStatus.SUCCESS) {
            value.data?.let { service.handlerSignInSuccess(it) }
            completed()
        } else if (value.status === ApiStatus.ERROR) {
            // The code list is always passed empty, so only the message carries detail.
            val err : ArrayList<Int> = arrayListOf()
            failed.invoke(err,"${value.error?.message}")
        }
    }
}
