/*
 * Handles the emissions of a user-data request. On every emission it updates the service's
 * view-model loading flag. On success it passes any returned user to the service's sign-in
 * handler, then runs the completion callback on the service's dispatcher. On error it reports the
 * message through the failure callback.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

class VerifyEmailCollector(
    private val service: UserService,
    private val failed: (String) -> Unit,
    private val completed: () -> Unit
) : FlowCollector<BaseResource<DataUserModel>> {

    override suspend fun emit(value: BaseResource<DataUserModel>) {
        // Posted on every emission, so a success or error status clears the loading flag.
        service.mViewModel.isLoading().postValue(value.status == ApiStatus.LOADING)
        if (value.status == ApiStatus.SUCCESS) {
            value.data?.let {
                service.handlerSignInSuccess(it)
            }
            withContext(service.dispatcher) {
                completed.invoke()
            }
        } else if (value.status == ApiStatus.ERROR) {
            // A null error or message becomes the text "null", so the callback always gets a
            // string.
            failed.invoke(value.error?.message.toString())
        }
    }
}
