/*
 * Buys a credit pack in two stages. First a server purchase-intent operation runs for the
 * product's store id, then a Qonversion non-consumable purchase runs through ChataiNWQon with the
 * returned intent id. Outcomes are posted to purchaseResult as "success", "cancelled" or "failed".
 * After a store success the model waits for a credit push: onFcmCreditReceived ends the wait, or a
 * 30-second job ends it if nothing arrives. isLoading is set at the start and cleared on each
 * failure path, when the push arrives, or on timeout.
 */
package com.example.cca.views.new_chat.gen_image_template.adapter

import android.app.Activity
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.qonversion_iap.ChataiNWQon
import com.example.cca.manager.qonversion_iap.model.NWQonversionErrorCode
import com.example.cca.model.StoreItem
import com.example.cca.network.extensions.executeSystemOperation
import com.example.cca.network.operations.SystemOperation
import com.google.gson.Gson
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CreditStoreViewModel : BaseViewModel() {

    private val TAG = "CreditStoreViewModel"

    // Theo dõi trạng thái mua credit
    val purchaseResult = MutableLiveData<PurchaseResult>()

    /**
     * The item whose credit push is awaited. It is set on store success and cleared on arrival or
     * timeout.
     */
    var pendingPurchaseItem: StoreItem? = null
        private set
    /**
     * Kept so onFcmCreditReceived can cancel the pending timeout.
     */
    private var fcmTimeoutJob: Job? = null

    // Data class lưu kết quả mua
    data class PurchaseResult(
        val item: StoreItem,
        val status: String // "success", "failed", "cancelled"
    )

    /**
     * True from store success until the push arrives or the timeout fires. The timeout job checks
     * it, so it does nothing if the push already came.
     */
    var waitingForFcmCredit = false
        private set
    /**
     * Publicly writable. Here it is only reset to false when the store purchase fails.
     */
    var hasTryCallApiCredits = false

    /**
     * Xử lý purchase cho Credit Store
     * @param activity Activity để hiển thị payment sheet
     * @param item StoreItem cần mua
     */
    fun purchaseCreditPack(activity: Activity, item: StoreItem) {
        isLoading().postValue(true)
        Log.d(TAG, "Purchase item: ${Gson().toJson(item)}")

        // If qProduct or its storeId is null, the purchase stops with no purchaseResult posted.
        val storeId = item.qProduct?.storeId
        if (storeId == null) {
            Log.e(TAG, "QProduct is null for item: ${item.id}")
            isLoading().postValue(false)
            return
        }

        // If the result or its intent id is null, an empty string is passed and the store purchase
        // still starts. The loading lambda is empty because isLoading was already set above.
        executeSystemOperation(
            operation = SystemOperation.PurchaseIntent(storeId),
            onSuccess = { result ->
                val purchaseIntentId = result?.purchaseIntentId.orEmpty()
                Log.d(TAG, "PurchaseIntent success, purchaseIntentId=$purchaseIntentId")
                launchQonversionPurchase(activity, item, purchaseIntentId)
            },
            onError = { error ->
                Log.e(TAG, "Purchase intent failed: $error")
                isLoading().postValue(false)
            },
            loading = {}
        )
    }

    private fun launchQonversionPurchase(
        activity: Activity,
        item: StoreItem,
        purchaseIntentId: String
    ) {
        // The non-null assertion on qProduct is reached only after the storeId check above passed
        // for this same item.
        ChataiNWQon.purchaseNonConsumable(
            activity,
            product = item.qProduct!!,
            entitlementID = item.entitlementID,
            onSuccess = {
                purchaseResult.postValue(PurchaseResult(item, "success"))
                Log.d(TAG, "Qonversion purchase success. Chờ FCM credit push (timeout 30s)...")

                waitingForFcmCredit = true
                pendingPurchaseItem = item
                fcmTimeoutJob = viewModelScope.launch {
                    // This runs in viewModelScope, so the wait is cancelled if the ViewModel is
                    // cleared.
                    delay(30_000)
                    // Hết thời gian chờ mà chưa nhận được FCM
                    if (waitingForFcmCredit) {
                        Log.w(
                            TAG,
                            "Chưa nhận được FCM credit update trong 30s sau khi mua hàng, purchaseIntentId=$purchaseIntentId, item=${item.id}"
                        )
                        waitingForFcmCredit = false
                        pendingPurchaseItem = null
                        isLoading().postValue(false)
                    }
                }
            },
            onError = { errorCode ->
                val status = if (errorCode == NWQonversionErrorCode.PurchaseCanceled) {
                    "cancelled"
                } else {
                    "failed"
                }
                purchaseResult.postValue(PurchaseResult(item, status))
                hasTryCallApiCredits = false
                isLoading().postValue(false)
            })
    }

    /**
     * Cancelling a null or finished job has no effect, so a push that arrives when no purchase is
     * waiting only clears the fields and loading.
     */
    fun onFcmCreditReceived() {
        // Hủy timeout nếu FCM về kịp
        fcmTimeoutJob?.cancel()
        fcmTimeoutJob = null
        waitingForFcmCredit = false
        pendingPurchaseItem = null
        isLoading().postValue(false) // Tắt loading khi nhận được FCM
    }

    /**
     * Sets points to 0 on the first store item with type 0. For example, with [type 1, type 0 with
     * 50 points], index 1 becomes a copy with 0 points. If there is no list or no type-0 item,
     * nothing changes.
     */
    fun updateUserPoints() {
        val list = ChataiNWQon.listStore.value ?: return
        val index = list.indexOfFirst { it.type == 0 }
        if (index != -1) {
            val item = list[index].copy(
                points = 0,
            )
            // The edit goes into a new ArrayList, so the list held in listStore is not changed in
            // place before updateListStores publishes the new one.
            val newList = ArrayList(list)
            newList[index] = item
            ChataiNWQon.updateListStores(newList)
        }
    }
}
