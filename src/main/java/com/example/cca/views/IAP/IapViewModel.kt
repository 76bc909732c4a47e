/*
 * Runs the in-app purchase screen's billing. setUp creates the billing wrapper and registers a
 * listener whose callbacks post display prices for three product ids into LiveData. The same
 * listener sets isDone when a purchase succeeds or the item is already owned. buy then starts a
 * purchase of selectedItem through that wrapper, so setUp must run first; otherwise billing is
 * null and the call does nothing. destroy releases the wrapper, and onCleared calls it when the
 * view model ends. Purchase state is persisted through AppPreferences.isPurchased.
 */
package com.example.cca.views.IAP

import android.app.Activity
import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.jalvenor.libraries.nwbilling.NWBilling
import com.jalvenor.libraries.nwbilling.NWBillingInterface
import com.jalvenor.libraries.nwbilling.model.NWProduct
import com.jalvenor.libraries.nwbilling.model.NWProductDetails
import com.jalvenor.libraries.nwbilling.model.NWPurchase

import com.example.cca.common.BaseViewModel

class IapViewModel : BaseViewModel() {
    val TAG = "IapViewModel"
    private var billing: NWBilling? = null
    /**
     * Set to true by the success callback and by the already-owned failure; nothing here ever sets
     * it to false.
     */
    var isDone = MutableLiveData<Boolean>()
    var  priceWeekly = MutableLiveData<String>()
    var  priceYearly = MutableLiveData<String>()
    var  priceLifeTime = MutableLiveData<String>()

    /**
     * Defaults to the lifetime in-app product; callers replace it before buy to purchase a
     * different product.
     */
    var selectedItem = NWProduct("newway.open.chatgpt.ai.chat.bot.lifetime1", "inapp")

    /**
     * The click is logged with the current product id even when billing is null and no purchase
     * starts.
     */
    fun buy(activity: Activity) {
       ChatAnalytics.iapContinueClicked(selectedItem.id)
        billing?.buy(activity,selectedItem)
    }

    /**
     * Can be called repeatedly; after the first call billing is null, so later calls do nothing.
     */
    fun destroy() {
        billing?.destroy()
        billing = null
    }

    override fun onCleared() {
        super.onCleared()
        destroy()
    }

     fun setUp(context: Context) {
        billing = NWBilling(context)
        billing?.setListener(object : NWBillingInterface{
            override fun onConnected() {
                Log.e(TAG, "onConnected called!", )
            }

            override fun onConnectFailed() {
                Log.e(TAG, "onConnectFailed called!", )
            }

            override fun onServiceDisconnected() {
                super.onServiceDisconnected()
            }

            // Each detail is matched by id to one price field, and ids not listed are ignored.
            // postValue lets this callback run off the main thread. An exception thrown midway is
            // swallowed, so later prices stay unposted.
            override fun onLoadedInfo(allDetails: List<NWProductDetails>) {
                try {
                    allDetails.forEach {
                        when(it.id) {
                            "newway.open.chatgpt.ai.chat.bot.lifetime1" -> {
                                priceLifeTime.postValue(it.formatPrice)
                            }
                            "newway.open.chatgpt.ai.chat.bot.yearly" -> {
                                priceYearly.postValue(it.formatPrice)
                            }
                            "newway.open.chatgpt.ai.chat.bot.weekly1" ->{
                                priceWeekly.postValue(it.formatPrice)
                            }
                        }
                    }
                }catch (e: Exception) {

                }
            }

            override fun onLoadPurchased(allPurchase: MutableList<NWPurchase>?) {
                super.onLoadPurchased(allPurchase)
            }

            override fun onPurchasedSuccess(billingResult: BillingResult, purchase: Purchase?, product: NWProduct, productDetail: NWProductDetails?) {
                super.onPurchasedSuccess(billingResult,purchase,product, productDetail)
                // The purchased flag is set even when purchase or productDetail is null; analytics
                // only fire when both are present and orderId is non-null.
                AppPreferences.isPurchased = true
                if(productDetail != null && purchase != null){
                    purchase.orderId?.let {
                        ChatAnalytics.sendPurchased(it,productDetail.id,null,productDetail.priceValue(),productDetail.currencyCode)
                    }
                }

                isDone.postValue(true)
            }

            override fun onPurchasedFailed(billingResult: BillingResult, product: NWProduct?) {
                super.onPurchasedFailed(billingResult,product)
                Log.e(TAG, "onPurchasedSuccess called ${billingResult}", )
                Log.e(TAG, "onPurchasedSuccess called ${product}", )
                ChatAnalytics.statePurchased(billingResult.responseCode)
                // An item the user already owns ends the flow like a fresh purchase; any other
                // failure code is only logged.
                if(billingResult.responseCode == BillingResponseCode.ITEM_ALREADY_OWNED){
                    AppPreferences.isPurchased = true
                    isDone.postValue(true)
                }
            }
        })
        // The listener is attached before this call, so callbacks raised during setup reach the
        // handlers above.
        billing?.setUp(Config.products, true)
    }
}
