/*
 * Turns the app's startup checks into a single routing result for the splash screen. setup creates
 * the user service if it is missing and starts the ChataiNWQon configuration. Its success callback
 * passes a VIP flag into requestOpenApp, and its failure callback posts false to routeEvent.
 */
package com.example.cca.view_ver_2.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChataiNWQon
import com.example.cca.network.repository.UserService

class SplashNewViewModel : BaseViewModel() {

    private var userService: UserService? = null

    private val tag = "SplashViewModel"

    private val isBillingConnected: MutableLiveData<Boolean> = MutableLiveData()

    private val _routeEvent = MutableLiveData<Boolean>()
    val routeEvent: LiveData<Boolean>
        get() = _routeEvent

    /**
     * Sends the VIP flag as 1 or 0. If that request succeeds, default services are fetched and
     * their result is posted, but false is posted while either stored default-service preference
     * is empty. Nothing is posted when userService is null.
     */
    private fun requestOpenApp(is_vip: Boolean) {
        userService?.apply {
            val isVip = if (is_vip) 1 else 0
            openApp2(isVip) {
                if (it) {
                    userService?.getDefaultServices {
                        if (AppPreferences.listDefaultService.isEmpty() || AppPreferences.currentDefaultService.isEmpty()) {
                            _routeEvent.postValue(false)
                        } else {
                            _routeEvent.postValue(it)
                        }
                    }
                } else {
                    _routeEvent.postValue(false)
                }
            }
        }
    }

    fun setup() {
        // Keeps an existing service on repeated setup calls, but the ChataiNWQon configuration
        // below runs again on every call.
        if (null == userService)
            userService = UserService(this)

        ChataiNWQon.configQonversion({ requestOpenApp(it) }, { _routeEvent.postValue(false) })
    }

    fun destroy() {
    }


    fun isBillingConnected(): MutableLiveData<Boolean> {
        return isBillingConnected
    }
}
