/*
 * Backs a purchase screen with products from NWQonversion: setupViewModel creates the UserService
 * once and loads offerings, which fill the weekly and lifetime LiveData and default the selection
 * to the lifetime product. The screen can change the choice with setPackagePurchase and then call
 * buy, or call restore. Both buy and restore report VIP status to the server through
 * requestOpenApp, whose answer lands in isDone. setupViewModel must run before buy or restore,
 * because with no UserService the report is skipped and isDone never updates.
 */
package com.example.cca.view_ver_2.purchase

import android.app.Activity
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.qonversion_iap.NWQonversion
import com.example.cca.network.repository.UserService
import com.google.gson.Gson
import com.qonversion.android.sdk.dto.products.QProduct
import com.qonversion.android.sdk.dto.products.QProductType

class IapNewViewModel : BaseViewModel() {
    private var userService: UserService? = null
    val tag = "IapNewViewModel"
    private val _isDone = MutableLiveData<Boolean>()
    /**
     * Gets the server's success flag after a purchase or restore, and false when the purchase
     * fails or a restore finds nothing active.
     */
    val isDone: LiveData<Boolean> by ::_isDone
    private val _priceWeekly = MutableLiveData<QProduct>()
    private val _priceLifeTime = MutableLiveData<QProduct>()
    private val _hasOfferFreeTrail = MutableLiveData<Boolean>()
    private val _errorGetOfferings = MutableLiveData<Boolean>()

    val priceWeekly: LiveData<QProduct> by ::_priceWeekly
    val priceLifeTime: LiveData<QProduct> by ::_priceLifeTime
    val hasOfferFreeTrail: LiveData<Boolean> = _hasOfferFreeTrail
    val errorGetOfferings: LiveData<Boolean> = _errorGetOfferings

    /**
     * Set to true on both restore failure paths and never reset by this class.
     */
    var failedRestore: Boolean = false
    var isSplash: Boolean = false
    var isIntro = false

    /**
     * Passed to buyByQonversion with the selected product, and changing it reloads the offerings.
     */
    var valueChangeSwitchFreeTrail: Boolean = false
    /**
     * Set to the lifetime product whenever offerings load, or by setPackagePurchase, and read by
     * buy.
     */
    var qOProductSelected: QProduct? = null
    override fun onCleared() {
        super.onCleared()
        destroy()
    }

    /**
     * Takes the first product of each type. For example, products [Subscription, InApp] make InApp
     * the lifetime product and the selection, and with no Trial the subscription fills the weekly
     * slot with no free trial.
     */
    private fun reloadOfferings() {
        NWQonversion.shared.getInfoOfPurchases({
            if (it != null && it.products.isNotEmpty()) {
                val qOProductLifeTime = it.products.firstOrNull { product ->
                    product.type == QProductType.InApp
                }
                val qOProductWeekly = it.products.firstOrNull { product ->
                    product.type == QProductType.Trial
                }
                val qOProductSub = it.products.firstOrNull { product ->
                    product.type == QProductType.Subscription
                }
                if (qOProductLifeTime != null) {
                    qOProductSelected = qOProductLifeTime
                    _priceLifeTime.postValue(qOProductLifeTime)
                }
                // a trial product takes the weekly slot; otherwise fall back to the subscription
                if (qOProductWeekly != null) {
                    Log.e(
                        tag,
                        "Trial called " + qOProductWeekly.prettyPrice
                    )
                    // The free-trial option shows only when remote config v7EnableFreeTrial equals
                    // 1.
                    _hasOfferFreeTrail.postValue(CCARemoteConfig.v7EnableFreeTrial == 1)
                    _priceWeekly.postValue(qOProductWeekly)
                } else {
                    if (qOProductSub != null) {
                        Log.e(
                            tag,
                            "Subscription called " + qOProductSub.prettyPrice
                        )
                        _hasOfferFreeTrail.postValue(false)
                        _priceWeekly.postValue(qOProductSub)
                    } else {
                        _hasOfferFreeTrail.postValue(false)
                    }
                }
            } else {
                // A null or empty result posts true here, while the failure callback below posts
                // false.
                _errorGetOfferings.postValue(true)
            }
        }, {
            _errorGetOfferings.postValue(false)
        })
    }

    /**
     * Sends 1 for VIP and 0 otherwise. isDone follows the server call's success, not the
     * subscription state.
     */
    private fun requestOpenApp(isVip: Boolean) {
        userService?.openApp2(if (isVip) 1 else 0) { isSuccess ->
            _isDone.postValue(isSuccess)
        }
    }

    fun buy(activity: Activity) {
        NWQonversion.shared.buyByQonversion(qOProductSelected, valueChangeSwitchFreeTrail,
            activity,{
                // Needs a selected product by the time the purchase succeeds, since the non-null
                // assertion throws on null.
                ChatAnalytics.sendPurchased(qOProductSelected!!)
                // A completed purchase whose result is missing or inactive is still reported, but
                // as non-VIP.
                requestOpenApp(it != null && it.isActive)
            },
            {
                _isDone.postValue(false)
            })
    }

    fun restore() {
        // Raises the base class's loading flag before the asynchronous restore starts.
        isLoading().postValue(true)
        NWQonversion.shared.restoreByQonversion({
            if (it != null && it.isActive)
                requestOpenApp(true)
            else {
                _isDone.postValue(false)
                failedRestore = true
            }
        }, {
            _isDone.postValue(false)
            failedRestore = true
        })
    }

    /**
     * Repeated calls keep the first UserService and only reload the offerings.
     */
    fun setupViewModel() {
        if (userService == null)
            userService = UserService(this)
        reloadOfferings()
    }

    /**
     * Type 0 picks weekly and 1 picks lifetime, and any other value keeps the current choice.
     * Because postValue is asynchronous, these values stay null until the offerings have arrived.
     * Analytics gets an empty ID when nothing is selected.
     */
    fun setPackagePurchase(type: Int) {
        when (type) {
            0 -> {
                qOProductSelected = priceWeekly.value
            }
            1 -> {
                qOProductSelected = priceLifeTime.value
            }
        }
        Log.e(tag, "setPackagePurchase called " + Gson().toJson(qOProductSelected))
        ChatAnalytics.iapChoosePlan(qOProductSelected?.storeID ?: "")
    }

    /**
     * Reloads only on a real change, so setting the same value twice makes no request.
     */
    fun setSwitchFreeTrail(value: Boolean) {
        if (valueChangeSwitchFreeTrail != value) {
            valueChangeSwitchFreeTrail = value
            reloadOfferings()
        }
    }

    fun destroy() {

    }
}
