/*
 * Reports the result of a point-credit request through callBack. A success with data stores the
 * returned total on User and reports true. An error goes to the repository's token-expiry check,
 * which either repeats the request or reports false with the check's message.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.PointModel
import com.example.cca.model.network_model.user.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * point, transactionID and unit are read only to repeat addPointCredits after a successful
 * token-expiry check.
 */
internal class UserServiceAddPointCreditsCollector(
    private val scope: CoroutineScope,
    private val service: UserService,
    private val callBack: (Boolean, String) -> Unit,
    private val point: Int,
    private val transactionID: String,
    private val unit: Int
) : FlowCollector<BaseResource<PointModel>> {
    override suspend fun emit(resource: BaseResource<PointModel>) {
        if (resource.status == ApiStatus.SUCCESS) {
            resource.data?.let {
                User.point = it.totalPoints
                callBack.invoke(true, "")
            } ?: kotlin.run {
                // A successful status without data still reports false, with an empty message, and
                // loading emits never reach callBack.
                callBack.invoke(false, "")
            }
        } else if (resource.status == ApiStatus.ERROR) {
            service.repository.tokenExpired(resource.error){ success, mess ->
                if (success)
                    service.addPointCredits(point, transactionID, unit, callBack)
                else callBack.invoke(false, mess)
            }
        }
    }
}
