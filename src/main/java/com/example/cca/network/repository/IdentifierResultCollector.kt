/*
 * Turns the result of an identifier request into a boolean callback. On success with data, it
 * updates the VIP status and builds the user model. It then reports the user's id as the anonymous
 * user id to chat analytics, to the Qonversion user properties, to AppsFlyer and to Facebook app
 * events. An error reports false.
 */
package com.example.cca.network.repository

import android.os.Bundle
import com.example.cca.CCApplication
import com.example.cca.manager.AppsFlyerIdentityTracker
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.VIPStatusManager
import com.example.cca.manager.qonversion_iap.NWQonversion
import com.example.cca.model.network_model.ApiStatus
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.model.network_model.user.User
import com.facebook.appevents.AppEventsLogger
import kotlinx.coroutines.flow.FlowCollector

class IdentifierResultCollector<T>(
    private val callback: (Boolean) -> Unit
) : FlowCollector<BaseResource<DataUserModel>> {
    override suspend fun emit(value: BaseResource<DataUserModel>) {
        // Statuses other than SUCCESS and ERROR match neither branch, so the callback is never
        // invoked for them.
        if (value.status == ApiStatus.SUCCESS) {
            value.data?.let {
                VIPStatusManager.updateVIPStatus(it)
                User.create(it)

                val anonymousUserId = it.id.toString()
                ChatAnalytics.anonymousUserId(anonymousUserId)
                NWQonversion.shared.setCustomUserPropertyOnQonversion("anonymous_user_id" to anonymousUserId)
                AppsFlyerIdentityTracker.sendAnonymousUserId(CCApplication.appContext, anonymousUserId)

                // Facebook Analytics
                val fbBundle = Bundle().apply {
                    putString("anonymous_user_id", anonymousUserId)
                }
                AppEventsLogger.newLogger(CCApplication.appContext)
                    .logEvent("anonymous_user_id", fbBundle)
            }
            // True is reported even when the success carries no data, in which case none of the
            // updates above ran.
            callback.invoke(true)
        } else if (value.status == ApiStatus.ERROR) {
            callback(false)
        }
    }
}
