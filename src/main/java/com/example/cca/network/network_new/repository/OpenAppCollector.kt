/*
 * Handles responses to the open-app request. A successful response with data registers the user id
 * for analytics, sets the purchased flag and builds the user. The callback then gets true on the
 * service dispatcher, even when data is null. An error goes through the repository's token-expiry
 * check, which repeats openApp with the same arguments if the token expired and reports false
 * otherwise.
 */
package com.example.cca.network.network_new.repository

import android.util.Log
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.model.network_model.user.User
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

// Collector for OpenApp
internal class OpenAppCollector(
    private val userService: UserService,
    private val callBack: (Boolean) -> Unit,
    private val json: String?,
    private val androidReceipt: String?,
    private val screen: String
) : FlowCollector<BaseResource<DataUserModel?>> {

    override suspend fun emit(value: BaseResource<DataUserModel?>) {
        if (value.status == ApiStatus.SUCCESS) {
            value.data?.let { data ->
                ChatAnalytics.inAppUserId(data.id.toString())
                Log.e(userService.tag, "openapp response !!!!")
                // Only a vip value of exactly 1 counts as purchased; any other number clears the
                // flag.
                AppPreferences.isPurchased = data.vip == 1L
                User.create(data)
            }
            withContext(userService.dispatcher) {
                callBack(true)
            }
        } else if (value.status == ApiStatus.ERROR) {
            Log.e(userService.tag, "token expired")
            userService.repository.tokenExpired(value.error) { isExpired, _ ->
                if (isExpired) {
                    userService.openApp(json, androidReceipt, screen, callBack)
                } else {
                    callBack(false)
                }
            }
        }
    }
}
