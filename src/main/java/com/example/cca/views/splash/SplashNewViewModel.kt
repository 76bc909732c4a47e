package com.example.cca.views.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData

import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppOpeningManager
import com.example.cca.manager.AppOpeningState
import com.example.cca.manager.qonversion_iap.ChataiNWQon
import kotlinx.coroutines.flow.mapNotNull

class SplashNewViewModel : BaseViewModel() {
    private val _isShowBillingIssue = MutableLiveData<Boolean>()
    private val isBillingConnected: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * True once the opening flow is ready, false when it fails. Each read is a new LiveData, so an
     * observer added for a retry waits for that run instead of getting the last outcome again.
     */
    val routeEvent: LiveData<Boolean>
        get() = AppOpeningManager.state.mapNotNull {
            when (it) {
                is AppOpeningState.Ready -> true
                is AppOpeningState.Error -> false
                else -> null
            }
        }.asLiveData()

    /** Starts the opening flow: open-app call, default services, subscription status. */
    fun setup() {
        AppOpeningManager.start()
    }

    fun restore(activity: SplashNewActivity) {
        isLoading.postValue(true)
        // After the restore callback runs, the opening flow is reset first and then started again,
        // so it begins from scratch.
        ChataiNWQon.restore(activity) {
            AppOpeningManager.reset()
            AppOpeningManager.start()
        }
    }

    val isShowBillingIssue: LiveData<Boolean> = _isShowBillingIssue

    fun isBillingConnected(): MutableLiveData<Boolean> {
        return isBillingConnected
    }
}
