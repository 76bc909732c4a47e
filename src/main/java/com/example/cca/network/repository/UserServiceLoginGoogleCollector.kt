/*
 * Handles the Google sign-in response. Loading state goes to the view model. A success hands the
 * user data to handlerSignInSuccess and then calls completed on the service dispatcher, and an
 * error is logged and reported through failed.
 */
package com.example.cca.network.repository

import android.util.Log
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class UserServiceLoginGoogleCollector(
    private val service: UserService,
    private val failed: (String) -> Unit,
    private val completed: () -> Unit
) : FlowCollector<BaseResource<DataUserModel>> {

    override suspend fun emit(resource: BaseResource<DataUserModel>) {
        service.mViewModel.isLoading().postValue(resource.status == ApiStatus.LOADING)
        if (resource.status == ApiStatus.SUCCESS) {
            resource.data?.let {
                service.handlerSignInSuccess(it)
            }

            withContext(service.dispatcher) {
                completed.invoke()
            }
        }
        // There is no token-expiry retry here, and a null error or message reaches failed as the
        // string "null".
        if (resource.status == ApiStatus.ERROR) {
            Log.e(service.tag, "message error login google " + resource.error?.message)
            failed.invoke(resource.error?.message.toString())
        }
    }
}
