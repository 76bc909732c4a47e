package com.example.cca.views.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppOpeningManager
import com.example.cca.manager.qonversion_iap.ChataiNWQon

class SplashNewViewModel : BaseViewModel() {
    private val _isShowBillingIssue = MutableLiveData<Boolean>()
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
}
