/*
 * Runs the credit store's purchase flow: a credit pack is bought through ChataiNWQon, and its
 * points and transaction id are saved in DBManager. Every saved record is then sent to the backend
 * through NetworkModule. Only after the backend confirms does it clear the saved records and
 * rewrite the credits header entry in the shared store list. isLoading is always set with
 * postValue, which can be called from any thread.
 */
package com.example.cca.views.home.frgaments.store

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.DBManager
import com.example.cca.manager.qonversion_iap.ChataiNWQon
import com.example.cca.model.StoreItem
import com.example.cca.network.modules.NetworkModule
import com.google.gson.Gson

class StoreViewModel : BaseViewModel() {

    /**
     * Set to true when a backend credit call fails or returns no data. Set back to false when the
     * purchase itself errors.
     */
    var hasTryCallApiCredits = false

    fun updateUserPoints() {
        (ChataiNWQon.listStore.value as ArrayList<StoreItem>?)?.run {
            // Locate the user credits entry (type 0)
            val index = indexOfFirst { it.type == 0 }
            if (index != -1) {
                get(index).copy(currentPoint = 0L).let {
                    ArrayList(this).apply {
                        set(index, it)
                    }
                }.run {
                    ChataiNWQon.updateListStores(this)
                }
            }
        }
    }

    fun purchaseCreditPack(activity: Activity, item: StoreItem) {
        isLoading().postValue(true)

        Log.e(
            StoreViewModel::class.java.simpleName, "Purchase item : ${Gson().toJson(item)}"
        )

        // Without a QProduct there is nothing to pass to the purchase call, so loading is cleared
        // and nothing is saved.
        if (item.qProduct == null) {
            Log.e(StoreViewModel::class.java.simpleName, "QProduct is null for item: ${item.id}")
            isLoading().postValue(false)
            return
        }

        ChataiNWQon.purchaseNonConsumable(activity, item.qProduct, item.entitlementID, { entitlement ->
            if (entitlement != null) {
                isLoading().postValue(false)
                // Falls back to an empty id when the entitlement carries no transactions.
                val transactionId = entitlement.transactions.firstOrNull()?.transactionId ?: ""

                // The record is stored before any backend call, so addPointCredits can read it
                // back from the database.
                DBManager.saveCreditsModel(
                    point = item.pointCredit.toLong(), transactionId = transactionId
                )
                // Sends every stored credit record 250 ms later on the main thread, not only the
                // one from this purchase.
                Handler(Looper.getMainLooper()).postDelayed({
                    addPointCredits()
                }, 250)
            } else {
                isLoading().postValue(false)
            }
        }, {
            hasTryCallApiCredits = false
            isLoading().postValue(false)
        })
    }

    fun addPointCredits() {
        // One backend call is made for each stored record.
        for (creditsModel in DBManager.getAllCredits()) {
            Log.e(
                StoreViewModel::class.java.simpleName,
                "Purchase successful transaction : ${creditsModel.transactionId}"
            )
            NetworkModule.system.addPointCredits(
                scope = viewModelScope,
                point = creditsModel.point.toInt(),
                transactionId = creditsModel.transactionId,
                onSuccess = { data ->
                    if (data != null) {
                        Log.e(
                            StoreViewModel::class.java.simpleName, "Add point credits success : ${data.totalPoints}"
                        )
                        // Clears all stored records, not just this one, and then resets the
                        // header's points through updateUserPoints.
                        DBManager.clearCreditsModel()
                        updateUserPoints()
                    } else {
                        // On null data or an error the records stay in the database, because
                        // clearing only happens on success.
                        hasTryCallApiCredits = true
                    }
                },
                onError = { _ ->
                    hasTryCallApiCredits = true
                },
                onLoading = {
                    isLoading().postValue(it)
                }
            )
        }

    }

}
