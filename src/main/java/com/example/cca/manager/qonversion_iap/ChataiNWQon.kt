/*
 * Runs in-app purchases and loads credit-store data through the shared NWQonversion instance, and
 * publishes the results as LiveData. createQonversionService fetches the base offer or experiment
 * once per process, guarded by isRemoteConfigReady, and then configQonversion sends the Adjust id,
 * syncs entitlements, reads the store-credit flag and fills both credit lists. The purchase,
 * update and non-consumable methods wrap the SDK call with analytics and turn exceptions thrown on
 * the calling thread into an Unknown error. Some also reset discount preferences.
 * formatPerCreditPrice turns a localized price string into a per-credit label for the image-credit
 * packages.
 */
package com.example.cca.manager.qonversion_iap

import android.app.Activity
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.adjust.sdk.Adjust
import com.example.cca.R
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.purchase.PurchaseManager
import com.example.cca.manager.qonversion_iap.model.NWQonversionErrorCode
import com.example.cca.model.StoreItem
import com.example.cca.model.getPointCredit
import com.example.cca.thirdparty.getString
import com.example.cca.views.new_chat.gen_image_template.adapter.CreditPackage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qonversion.android.sdk.dto.entitlements.QEntitlement
import com.qonversion.android.sdk.dto.products.QProduct
import com.qonversion.android.sdk.dto.properties.QUserPropertyKey

object ChataiNWQon {
    val tag = "ChataiNWQon"

    /**
     * Changed only by getQonRemoteCredits, which sets it true when the payload value is 1.0, and
     * by logoutQonversion, which resets it to false.
     */
    var isEnableStoreUserFree: Boolean = false
    /**
     * Copied from NWQonversion.paywallTemplate each time configQonversion runs, and stays 0.0
     * until then.
     */
    var paywallTemplate: Double = 0.0

    /**
     * Once true, later createQonversionService calls skip the offer fetch. logoutQonversion does
     * not clear it, so after a logout the next start goes straight to configQonversion.
     */
    private var isRemoteConfigReady: Boolean = false

    /**
     * Written only with postValue, so the loaders may publish from SDK callback threads. Observers
     * see the read-only listStore.
     */
    private val _listStore = MutableLiveData<ArrayList<StoreItem>>()
    val listStore: LiveData<ArrayList<StoreItem>> get() = _listStore

    private val _listGenImages = MutableLiveData<ArrayList<CreditPackage>>()
    val listGenImages: LiveData<ArrayList<CreditPackage>> get() = _listGenImages

    /**
     * The id arrives asynchronously, so the user property is set after configQonversion has
     * already moved on.
     */
    private fun integrationsAdjust() {
        Adjust.getAdid { adid ->
            Log.e("onAdidRead", "onAdidRead called $adid")
            NWQonversion.shared.setUserPropertyOnQonversion(QUserPropertyKey.AdjustAdId, adid)
        }
    }

    fun createQonversionService(onSuccess: (isPro: Boolean) -> Unit, onError: (NWQonversionErrorCode) -> Unit) {
        // Users who have not bought yet get the main offerings preloaded before the caller's
        // success callback runs. Errors pass straight to onError.
        val onSuccessWithPreload: (Boolean) -> Unit = { isPro ->
            if (!AppPreferences.isPurchased()) {
                PurchaseManager.preloadMainOfferingsForIapNewV3()
            }
            onSuccess(isPro)
        }
        if (isRemoteConfigReady) {
            Log.d(tag, "createQonversionService: remote config already ready, skipping SDK fetch")
            configQonversion(onSuccessWithPreload, onError)
            return
        }
        // The offer id and context key are read from the remote config at the moment of this call.
        NWQonversion.shared.getBaseOfferOrExperiments(
            "chatbotai_premium",
            CCARemoteConfig.remoteConfigModel.main_offer_id_2026,
            CCARemoteConfig.remoteConfigModel.qon_test_context_key_2026
        ) {
            // The flag is set before configuring, so a later call made while this one is still
            // running skips the fetch.
            isRemoteConfigReady = true
            Log.e(tag, "createQonversionService called ")
            configQonversion(onSuccessWithPreload, onError)
        }
    }

    /**
     * Entitlement sync and the three loaders are started one after another, and each finishes in
     * its own callback. paywallTemplate is copied immediately, so it holds whatever NWQonversion
     * has at this point.
     */
    private fun configQonversion(onSuccess: (isPro: Boolean) -> Unit, onError: (NWQonversionErrorCode) -> Unit) {
        integrationsAdjust()
        NWQonversion.shared.syncUserEntitlementsOnLaunch(100415, onSuccess, onError)
        getQonRemoteCredits()
        getCreditsInGenImage()
        getCreditsInStore()
        paywallTemplate = NWQonversion.paywallTemplate
        Log.e(tag, "configQonversion called qonverions id" + AppPreferences.qonversionID)
    }

    fun purchase(activity: Activity, qOProductSelected: QProduct, freeTrail : Boolean, onSuccess: (Boolean) -> Unit, onError: (NWQonversionErrorCode) -> Unit) {
        try {
            ChatAnalytics.iapContinue(qOProductSelected.storeID.toString())
            NWQonversion.shared.purchase(qOProductSelected,freeTrail, activity, { isPro, env ->
                ChatAnalytics.sendPurchased(qOProductSelected, false, env)
                // Any successful purchase clears the discount-offer state. The gift and 30 percent
                // discount flags are cleared only when the active plan is not weekly.
                AppPreferences.discountOfferShown = false
                AppPreferences.discountOfferStartTime = 0L
                // isWeeklySubscription returns false on an exception, so a failed check also
                // clears both flags.
                if (!isWeeklySubscription()) {
                    AppPreferences.hasGiftDiscount = false
                    AppPreferences.hasShowDiscount30 = false
                }
                onSuccess(isPro)
            }, {
                Log.e(tag, "buy error called $it")
                // A cancel is reported separately from a failure. Both still reach onError.
                if (isPurchaseCanceledError(it)) {
                    ChatAnalytics.purchaseCancel()
                } else {
                    ChatAnalytics.purchaseFailure(it.specification)
                }
                onError(it)
            })
        } catch (e: Exception) {
            Log.e(tag, "purchase unexpected exception: ${e.message}", e)
            ChatAnalytics.purchaseFailure(NWQonversionErrorCode.Unknown.specification)
            onError(NWQonversionErrorCode.Unknown)
        }
    }

    /**
     * Unlike purchase, this leaves discount preferences untouched and hands the caller a nullable
     * entitlement instead of a pro flag.
     */
    fun purchaseNonConsumable(activity: Activity, product: QProduct, entitlementID: String, onSuccess: (QEntitlement?) -> Unit, onError: (NWQonversionErrorCode) -> Unit) {
        try {
            ChatAnalytics.iapContinue(product.storeID.toString())
            NWQonversion.shared.purchaseNonConsumable(product, entitlementID, activity, { entitlement, env ->
                ChatAnalytics.sendPurchased(product, true, env)
                onSuccess(entitlement)
            }, {
                Log.e(tag, "buy error called $it")
                if (isPurchaseCanceledError(it)) {
                    ChatAnalytics.purchaseCancel()
                } else {
                    ChatAnalytics.purchaseFailure(it.specification)
                }
                onError(it)
            })
        } catch (e: Exception) {
            Log.e(tag, "purchaseNonConsumable unexpected exception: ${e.message}", e)
            ChatAnalytics.purchaseFailure(NWQonversionErrorCode.Unknown.specification)
            onError(NWQonversionErrorCode.Unknown)
        }
    }

    fun restore(activity: Activity, callback: (Boolean) -> Unit) {
        NWQonversion.shared.restoreByQonversion({
            // A null result counts as inactive, so the callback gets false.
            val isActive = it?.isActive == true
            if (isActive) {
                // The first transaction's environment is sent to analytics, and "Production" is
                // used when it is missing.
                val environment = it?.transactions?.firstOrNull()?.environment?.name ?: "Production"
                ChatAnalytics.setInternalTest(environment)
            }
            callback(isActive)
        }, {
            // Any restore error is reported to the caller only as false.
            callback(false)
        })
    }

    fun getQonRemoteCredits() {
        // Errors are only logged, so the flag keeps its previous value.
        NWQonversion.shared.getRemoteConfigFromQonversion("enable_store_credit", {
            val payload = it.payload
            // The payload number arrives as a Double; a missing or non-numeric key leaves the flag
            // unchanged.
            val enableStoreCredit = payload["enable_store_user_free"] as? Double ?: return@getRemoteConfigFromQonversion
            // Only exactly 1.0 enables it. Values such as 0.0 or 2.0 give false.
            isEnableStoreUserFree = enableStoreCredit == 1.0
        }, {
            Log.e(tag, "getQonRemoteCredits error called $it")
        })
    }

    private fun getCreditsInGenImage() {
        Log.e(tag, "getCreditsInGenImage called")
        val creditGenImageJson = CCARemoteConfig.remoteConfigModel.creditGenImage
        val creditIDFromRemoteConfig = CCARemoteConfig.remoteConfigModel.creditPurchase

        // Malformed or null JSON gives an empty map. Every product then gets a "Package n" label
        // and 0 credits.
        val creditMap: Map<String, Int> = try {
            val type = object : TypeToken<Map<String, Int>>() {}.type
            Gson().fromJson<Map<String, Int>>(creditGenImageJson, type) ?: emptyMap()
        } catch (e: Exception) {
            Log.e(tag, "getCreditsInGenImage parse error: ${e.message}")
            emptyMap()
        }

        // Products are matched to labels by position, so the key order of the parsed JSON decides
        // which product gets which label and credit count.
        val labelKeys = creditMap.keys.toList()
        val creditPackages = ArrayList<CreditPackage>()

        NWQonversion.shared.getInfoOfSpecificOffering(creditIDFromRemoteConfig, { result ->
            Log.e(tag, "getCreditsInGenImage offerings: ${Gson().toJson(result)}")
            result?.let { offering ->
                if (offering.products.isNotEmpty()) {
                    offering.products.forEachIndexed { index, product ->
                        val labelKey = labelKeys.getOrElse(index) { "Package ${index + 1}" }
                        val credits = creditMap[labelKey] ?: 0

                        val storeItem = StoreItem(
                            product.qonversionID,
                            0L,
                            0L,
                            1,
                            getString(R.string.credit_description),
                            product.prettyPrice.toString(),
                            0,
                            product,
                            labelKey
                        )
                        storeItem.pointCredit = credits

                        // A package with 0 credits gets "N/A" from formatPerCreditPrice's early
                        // return. An exception during parsing also gives "N/A".
                        val perCreditPrice = try {
                            formatPerCreditPrice(storeItem.price, credits)
                        } catch (_: Exception) {
                            "N/A"
                        }

                        // Only the package labelled exactly "Pro" is marked as best seller.
                        creditPackages.add(
                            CreditPackage(
                                storeItem = storeItem,
                                packageName = labelKey,
                                creditsCount = credits,
                                perCreditPrice = perCreditPrice,
                                isBestSeller = labelKey == "Pro"
                            )
                        )
                    }
                }
            }
            // Posted even when the offering is null or has no products, so observers still receive
            // a list, possibly an empty one.
            _listGenImages.postValue(creditPackages)
        }, {
            Log.e(tag, "getCreditsInGenImage error: $it")
            // On an error the list is still empty, and it is posted so observers are not left
            // waiting.
            _listGenImages.postValue(creditPackages)
        })
    }

    private fun getCreditsInStore() {
        Log.e(tag, "getCreditsInStore called")
        // Labels are assigned by product position. A fifth or later product gets an empty label.
        val creditID = listOf(
            "buy_credit",
            "buy_credit_199",
            "buy_credit_399",
            "buy_credit_499"
        )
        val listStoreItem = ArrayList<StoreItem>()
        NWQonversion.shared.getInfoOfSpecificOffering("buy_credits", { offering ->
            Log.e(tag, "getCreditsInStore called ${Gson().toJson(offering)}")
            offering?.let {
                if (it.products.isNotEmpty()) {
                    // A summary row holding the user's point balance is put first. It is added
                    // only when the offering has products, so an empty offering gives an empty
                    // list.
                    val pointStore = StoreItem(
                        "1",
                        AppPreferences.pointOfUser,
                        20000L,
                        0,
                        "Điểm tích lũy của bạn",
                        "",
                        0
                    )
                    listStoreItem.add(pointStore)
                    it.products.forEachIndexed { index, product ->
                        val storeItem = StoreItem(
                            product.qonversionID,
                            0,
                            0,
                            1,
                            getString(R.string.credit_description),
                            product.prettyPrice.toString(),
                            0,
                            product,
                            creditID.getOrElse(index) { "" }
                        )
                        // Credits are looked up by the product's Qonversion id, not by position as
                        // the labels are.
                        storeItem.pointCredit = getPointCredit(product.qonversionID)
                        listStoreItem.add(storeItem)
                    }
                }
            }
            _listStore.postValue(listStoreItem)
        }, {
            Log.e(tag, "getCreditsInStore error called $it")
            _listStore.postValue(listStoreItem)
        })
    }

    /**
     * An exception is treated as "not weekly".
     */
    fun isWeeklySubscription(): Boolean {
        return try {
            NWQonversion.shared.isWeeklySubscription()
        } catch (e: Exception) {
            Log.e(tag, "isWeeklySubscription unexpected exception: ${e.message}", e)
            false
        }
    }
    fun isYearlySubscription(): Boolean {
        return try {
            NWQonversion.shared.isYearlySubscription()
        } catch (e: Exception) {
            Log.e(tag, "isYearlySubscription unexpected exception: ${e.message}", e)
            false
        }
    }
    fun updatePurchase(
        activity: Activity,
        qOProductSelected: QProduct,
        onSuccess: (Boolean) -> Unit,
        onError: (NWQonversionErrorCode) -> Unit,
    ) {
        try {
            ChatAnalytics.iapContinue(qOProductSelected.storeID.toString())
            // Unlike purchase, a successful update does not reset discountOfferShown or
            // discountOfferStartTime.
            NWQonversion.shared.updatePurchase(qOProductSelected, activity, { isPro, env ->
                ChatAnalytics.sendPurchased(qOProductSelected, false, env)
                if (!isWeeklySubscription()) {
                    Log.e(tag, "updatePurchase not weekly")
                    AppPreferences.hasGiftDiscount = false
                    AppPreferences.hasShowDiscount30 = false
                }
                onSuccess(isPro)
            }, {
                Log.e(tag, "buy error called $it")
                if (isPurchaseCanceledError(it)) {
                    ChatAnalytics.purchaseCancel()
                } else {
                    ChatAnalytics.purchaseFailure(it.specification)
                }
                onError(it)
            })
        } catch (e: Exception) {
            Log.e(tag, "updatePurchase unexpected exception: ${e.message}", e)
            ChatAnalytics.purchaseFailure(NWQonversionErrorCode.Unknown.specification)
            onError(NWQonversionErrorCode.Unknown)
        }
    }


    /**
     * The local flag and both lists are cleared before the SDK logout. isRemoteConfigReady and
     * paywallTemplate are kept.
     */
    fun logoutQonversion() {
        isEnableStoreUserFree = false
        _listStore.postValue(arrayListOf())
        _listGenImages.postValue(arrayListOf())
        NWQonversion.shared.logoutQonv()
    }

    /**
     * Reloads only the remote flag and the two lists. It does not sync entitlements or send the
     * Adjust id again.
     */
    fun refreshStoreData() {
        getQonRemoteCredits()
        getCreditsInGenImage()
        getCreditsInStore()
    }

    /**
     * Replaces the whole store list, including the point summary row if the new list lacks it.
     */
    fun updateListStores(newList: ArrayList<StoreItem>) {
        _listStore.postValue(newList)
    }

    fun formatPerCreditPrice(prettyPrice: String, credits: Int): String {
        // Checking credits first also rules out the division by zero further down.
        if (credits <= 0 || prettyPrice.isEmpty()) return "N/A"
        // Everything before the first digit, so "$9.99" gives "$".
        val currencySymbol = prettyPrice.takeWhile { !it.isDigit() }.trim()
        // Whatever follows the first run of digits, separators and spaces, so "1.234,56 €" gives
        // "€".
        val currencySuffix = prettyPrice.dropWhile { !it.isDigit() }.dropWhile {
            it.isDigit() || it == '.' || it == ',' || it == ' '
        }.trim()
        // A lone separator followed by exactly three digits is treated as a thousands separator
        val priceValue = prettyPrice.replace(Regex("[^\\d.,]"), "").trim().let { str ->
            when {
                // A comma with no dot and exactly three digits after it is read as a thousands
                // separator, so "1,234" becomes 1234.
                str.contains(",") && !str.contains(".") && str.substringAfterLast(",").length == 3 -> {
                    str.replace(",", "").toDoubleOrNull() ?: 0.0
                }

                // Likewise "9.990" is read as 9990, not 9.99.
                str.contains(".") && !str.contains(",") && str.substringAfterLast(".").length == 3 -> {
                    str.replace(".", "").toDoubleOrNull() ?: 0.0
                }

                // A comma after the last dot is the decimal mark: "12,50" becomes 12.5 and
                // "1.234,56" becomes 1234.56.
                str.lastIndexOf(",") > str.lastIndexOf(".") -> {
                    str.replace(".", "").replace(",", ".").toDoubleOrNull() ?: 0.0
                }

                else -> str.replace(",", "").toDoubleOrNull() ?: 0.0
            }
        }
        // For "$9.99" and 100 credits this is 0.0999.
        val perCredit = priceValue / credits

        // Uses the default locale. At 1000 or more the value is grouped with no decimals, for
        // example 12500 gives "12,500". From 1 up it is rounded to a whole number, so 4.6 gives
        // "5". Below 1 it keeps two decimals, so 0.0999 gives "0.10" and the result is
        // "$0.10/credit".
        val formatted = when {
            perCredit >= 1000 -> String.format("%,.0f", perCredit)
            perCredit >= 1 -> String.format("%.0f", perCredit)
            else -> String.format("%.2f", perCredit)
        }
        return "${currencySymbol}${formatted}${currencySuffix}/credit"
    }
}

/**
 * Only PurchaseCanceled counts as a cancel. The purchase methods report every other code as a
 * failure.
 */
fun isPurchaseCanceledError(error: NWQonversionErrorCode): Boolean = error == NWQonversionErrorCode.PurchaseCanceled
