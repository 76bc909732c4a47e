/*
 * Sets up the billing client for the splash screen and turns its callbacks into two LiveData
 * signals that the activity observes. Once purchases are loaded, it stores the purchased flag,
 * waits for remote config and then posts true on the route signal; a failed connection posts
 * false. destroy() releases the client.
 */
package com.example.cca.views.Splash

import android.app.Activity
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.Config
import com.example.cca.thirdparty.requestapi.CreateAnAccount
import com.jalvenor.libraries.nwbilling.NWBilling
import com.jalvenor.libraries.nwbilling.NWBillingInterface
import com.jalvenor.libraries.nwbilling.model.NWProduct
import com.jalvenor.libraries.nwbilling.model.NWProductDetails
import com.jalvenor.libraries.nwbilling.model.NWPurchase
import com.qonversion.android.sdk.Qonversion
import com.example.cca.common.BaseViewModel

class SplashViewModel : BaseViewModel() {
    private var billing: NWBilling? = null
    private var createAnAccount: CreateAnAccount? = null
    private val TAG = "SplashViewModel"

    /**
     * Each call builds a new client and listener; results reach the activity only through
     * postValue, which may be called from any thread.
     */
    private fun initializationNW(activity: Activity) {
        billing = NWBilling(activity)
        billing?.setListener(object : NWBillingInterface {
            override fun onLoadedInfo(allDetails: List<NWProductDetails>) {
                Log.e("setUpInApp", "allDetails.isNotEmpty() ${allDetails.size}")
                Log.e("setUpInApp", "allDetails.isNotEmpty() ${allDetails.isNotEmpty()}")
            }

            override fun onLoadPurchased(purchases: List<NWPurchase>) {
                super.onLoadPurchased(purchases)
                // An empty purchase list counts as not purchased, and the Gemini flag is then
                // cleared too.
                AppPreferences.isPurchased = purchases.isNotEmpty()
                if (!AppPreferences.isPurchased && AppPreferences.isGemini) {
                    AppPreferences.isGemini = false
                }
                // The route is posted only after remote config returns, because the activity's
                // route reads onIntro.
                CCARemoteConfig.get {
                    isRoute().postValue(true)
                }
            }

            override fun onConnected() {
                Log.e(TAG, "onConnected called!")
                isBillingConnected().postValue(true)
            }

            override fun onConnectFailed() {
                Log.e(TAG, "onConnectFailed called!")
                // False makes the activity show its retry dialog.
                isRoute().postValue(false)
            }

            override fun onPurchasedSuccess(
                result: BillingResult,
                purchase: Purchase,
                product: NWProduct,
                details: NWProductDetails,
            ) {
                super.onPurchasedSuccess(result, purchase, product, details)
            }

            override fun onPurchasedFailed(result: BillingResult, product: NWProduct) {
                super.onPurchasedFailed(result, product)
            }

            override fun onServiceDisconnected() {
                super.onServiceDisconnected()
                // The activity only logs this value.
                isBillingConnected().postValue(false)
            }
        })
        billing?.setUp(
            Config.allProducts,
            false
        )
        Qonversion.sharedInstance.syncHistoricalData()
    }

    fun destroy(){
        billing?.destroy()
        // The safe call makes destroy a no-op before setup or when called a second time.
        billing = null
    }

    private val billingConnectedData: MutableLiveData<Boolean> = MutableLiveData()
    fun isBillingConnected(): MutableLiveData<Boolean> {
        return billingConnectedData
    }

    private val routeData: MutableLiveData<Boolean> = MutableLiveData()
    fun isRoute(): MutableLiveData<Boolean> {
        return routeData
    }

    fun setup(activity: Activity){
        // The account helper is created once per view model, while billing is rebuilt on every
        // call.
        if(createAnAccount == null){
            createAnAccount = CreateAnAccount(this)
        }
        initializationNW(activity)
    }
}
