/*
 * Wraps the Qonversion SDK for subscriptions and one-off credit purchases. A companion builds the
 * SDK instance and a singleton. Remote config picks which offering to show. Purchases, restores
 * and launch checks pass any active entitlement through renewState. createQonversion must run
 * first, because shared, preferences and qonversion are unset until then. Entitlement checks and
 * restores first identify the user, logged-in or anonymous, then read the entitlement stored under
 * entitlementId. renewState writes discount flags, offer group and a one-time schedule, and keeps
 * a renewing entitlement in entitlementPremium, which updatePurchase and the subscription-length
 * checks read later.
 */
package com.example.cca.manager.qonversion_iap

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.example.cca.CCApplication
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.daily_manager.DailySchedulerManager
import com.example.cca.manager.qonversion_iap.model.NWQonversionErrorCode
import com.example.cca.manager.qonversion_iap.model.PurchaseDetails
import com.example.cca.model.network_model.user.User
import com.example.cca.thirdparty.toJson
import com.google.gson.Gson
import com.qonversion.android.sdk.Qonversion
import com.qonversion.android.sdk.QonversionConfig
import com.qonversion.android.sdk.dto.QEnvironment
import com.qonversion.android.sdk.dto.QLaunchMode
import com.qonversion.android.sdk.dto.QPurchaseOptions
import com.qonversion.android.sdk.dto.QPurchaseUpdatePolicy
import com.qonversion.android.sdk.dto.QRemoteConfig
import com.qonversion.android.sdk.dto.QUser
import com.qonversion.android.sdk.dto.QonversionError
import com.qonversion.android.sdk.dto.entitlements.QEntitlement
import com.qonversion.android.sdk.dto.entitlements.QEntitlementRenewState
import com.qonversion.android.sdk.dto.entitlements.QEntitlementsCacheLifetime
import com.qonversion.android.sdk.dto.offerings.QOffering
import com.qonversion.android.sdk.dto.offerings.QOfferings
import com.qonversion.android.sdk.dto.products.QProduct
import com.qonversion.android.sdk.dto.properties.QUserPropertyKey
import com.qonversion.android.sdk.listeners.QonversionEntitlementsCallback
import com.qonversion.android.sdk.listeners.QonversionOfferingsCallback
import com.qonversion.android.sdk.listeners.QonversionProductsCallback
import com.qonversion.android.sdk.listeners.QonversionRemoteConfigCallback
import com.qonversion.android.sdk.listeners.QonversionUserCallback
import java.util.Calendar

class NWQonversion {
    internal val tag = "NWQonversion"

    // Keys
    private val SAVE_VERSION_CODE = "SAVE_VERSION_CODE" to -1
    private val HAS_FIRST_RESTORE = "HAS_FIRST_RESTORE" to false

    /**
     * Offering id used by callbackQonversionOfferings when no id is passed. It stays empty until
     * getBaseOfferOrExperiments sets it, so getInfoOfPurchases called before that looks up an
     * empty id.
     */
    private var qonversionBaseOfferId = ""

    /**
     * Key looked up in every entitlements map from checks, restores, purchase and updatePurchase.
     * getBaseOfferOrExperiments replaces this default with its premiumValue argument.
     */
    internal var entitlementId = "chatbotai_premium"
    /**
     * Only the WillRenew branch of renewState assigns this. While it is null, isWeeklySubscription
     * and isYearlySubscription return false by default, and updatePurchase finds no old product.
     */
    internal var entitlementPremium: QEntitlement? = null

    companion object {
        /**
         * Assigned in createQonversion; reading it before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var shared: NWQonversion

        /** Paywall template from remote config: 1 = dùng offer_id từ remote */
        var paywallTemplate: Double = 0.0

        /**
         * Holds the instance returned by Qonversion.initialize. It is null until createQonversion
         * runs, and then the qonversion getter throws IllegalStateException.
         */
        private var backingInstance: Qonversion? = null
        /**
         * Remote configs keyed by context key, shared by every instance through the companion.
         * Entries are added on each successful fetch and never removed here, so later calls for
         * that key skip the SDK.
         */
        private val remoteConfigCache = mutableMapOf<String, QRemoteConfig>()

        val qonversion: Qonversion
            get() = backingInstance ?: throw IllegalStateException("Qonversion not initialized")

        /**
         * Private preferences file opened in createQonversion. savedVersionCode and
         * hasFirstRestore read it, so they fail if used before initialization.
         */
        private lateinit var preferences: SharedPreferences

        /**
         * Must run before any other member is used. It replaces shared with a fresh NWQonversion,
         * opens the preferences, and initializes the SDK in subscription-management mode for
         * production with a two-week entitlement cache. A second call replaces shared, so the new
         * instance starts again from default entitlementId and empty offer id.
         */
        fun createQonversion(context: Context, qonKey: String) {
            Log.d("NWQonversion", "🚀 createQonversion")
            shared = NWQonversion()

            preferences = context.getSharedPreferences("NWQonversionPreferences", Context.MODE_PRIVATE)

            val config = QonversionConfig.Builder(context, qonKey, QLaunchMode.SubscriptionManagement)
                .setEntitlementsCacheLifetime(QEntitlementsCacheLifetime.TwoWeeks)
                .setEnvironment(QEnvironment.Production)
                .build()
            backingInstance = Qonversion.initialize(config)
        }
    }

    // MARK: - SharedPreferences Helpers

    private inline fun SharedPreferences.edit(operation: SharedPreferences.Editor.() -> Unit) {
        // Inside this extension, edit() with no arguments resolves to the platform's own
        // SharedPreferences.edit, so it does not recurse. apply() writes to disk asynchronously.
        val editor = edit()
        operation(editor)
        editor.apply()
    }

    /**
     * Persisted in the private preferences file; reads return -1 until a value is stored.
     */
    private var savedVersionCode: Int
        get() = preferences.getInt(SAVE_VERSION_CODE.first, SAVE_VERSION_CODE.second)
        set(value) = preferences.edit { putInt(SAVE_VERSION_CODE.first, value) }

    /**
     * Reads false until set; setting it goes through the apply-based helper above.
     */
    private var hasFirstRestore: Boolean
        get() = preferences.getBoolean(HAS_FIRST_RESTORE.first, HAS_FIRST_RESTORE.second)
        set(value) = preferences.edit { putBoolean(HAS_FIRST_RESTORE.first, value) }


    /**
     * When sanitize returns null, setUserProperty is not called and nothing is sent for this key.
     */
    fun setUserPropertyOnQonversion(key: QUserPropertyKey, value: String?) {
        QonUserPropertyValue.sanitize(value)?.let { qonversion.setUserProperty(key, it) }
    }

    /**
     * The pair is key then value. Only the value passes through sanitize, and a null result sends
     * nothing.
     */
    fun setCustomUserPropertyOnQonversion(item: Pair<String, String>) {
        QonUserPropertyValue.sanitize(item.second)?.let { qonversion.setCustomUserProperty(item.first, it) }
    }

    // ==================== 1. Extract Purchase Details ====================

    fun extractPurchaseDetails(product: QProduct): PurchaseDetails? {
        // A product without a store id yields no details at all.
        val qProductID = product.storeId ?: return null
        val storeDetails = product.storeDetails

        // Empty string when the store has no default subscription offer, as with one-time
        // products.
        val basePlanIdSelected = storeDetails?.defaultSubscriptionOfferDetails?.basePlanId ?: ""

        // A product counts as a subscription whenever a subscription period is reported. Only
        // subscriptions take an offer id; one-time products always get an empty one.
        val isSubscription = product.subscriptionPeriod != null
        val offerID =
            if (isSubscription) storeDetails?.defaultSubscriptionOfferDetails?.offerId ?: "" else ""

        // Subscriptions take their price from the base plan of the default offer, one-time
        // products from the in-app offer. A missing price on the chosen path makes the whole
        // result null.
        val priceMicros = if (isSubscription) {
            storeDetails?.defaultSubscriptionOfferDetails?.basePlan?.price?.priceAmountMicros
        } else {
            storeDetails?.inAppOfferDetails?.price?.priceAmountMicros
        } ?: return null

        // With no intro offer the intro price is 0. If an intro offer is flagged but its
        // intro-phase price is missing, the method returns null instead of using 0.
        val introPriceMicros = if (storeDetails?.hasIntroOffer == true) {
            storeDetails.defaultSubscriptionOfferDetails?.introPhase?.price?.priceAmountMicros
        } else {
            0L
        } ?: return null

        // Micros become currency units by dividing by one million. For example, 4_990_000 micros
        // gives 4.99 and an intro of 990_000 gives 0.99.
        val initPrice = priceMicros / 1_000_000.0
        val introPrice = introPriceMicros / 1_000_000.0

        // Currency follows the same subscription-or-in-app path as the price, so both come from
        // the same offer details.
        val currencyCode = if (isSubscription) {
            storeDetails?.defaultSubscriptionOfferDetails?.basePlan?.price?.currency
        } else {
            storeDetails?.inAppOfferDetails?.price?.currency
        } ?: return null

        // Arguments are positional up to the fourth, which is always null here; the remaining two
        // are named.
        return PurchaseDetails(
            qProductID,
            offerID,
            basePlanIdSelected,
            null,
            currencyCode,
            initPrice,
            typePurchase = product.type,
            priceIntroMicros = introPrice
        )
    }

    // ==================== 2. Get Offerings ====================

    fun getInfoOfPurchases(onSuccess: (QOffering?) -> Unit, onError: (String) -> Unit) {
        // Uses the default offering id, read from qonversionBaseOfferId at this moment.
        // getBaseOfferOrExperiments has to complete first for the chosen offering to be returned.
        Log.d(tag, "📦 getInfoOfPurchases: requested")
        qonversion.offerings(callbackQonversionOfferings(onSuccess = onSuccess, onError = onError))
    }

    fun getInfoOfSpecificOffering(
        offeringForId: String,
        onSuccess: (QOffering?) -> Unit,
        onError: (String) -> Unit
    ) {
        // Same flow as getInfoOfPurchases but with an explicit id. An unknown id reaches onSuccess
        // as null, not onError.
        Log.d(tag, "📦 getInfoOfSpecificOffering: id=$offeringForId")
        qonversion.offerings(callbackQonversionOfferings(offeringForId = offeringForId, onSuccess = onSuccess, onError = onError))
    }

    fun getBaseOfferOrExperiments(
        premiumValue: String,
        mainOffer: String,
        qonversionTestContextKeyOnFirebase: String,
        callback: () -> Unit
    ) {
        // entitlementId changes at once, before the remote config arrives, so entitlement checks
        // started after this call already use premiumValue.
        Log.d(tag, "🧪 getBaseOfferOrExperiments: premiumValue=$premiumValue, mainOffer=$mainOffer, contextKey=$qonversionTestContextKeyOnFirebase")
        entitlementId = premiumValue

        Log.e(tag, "getBaseOfferOrExperiments ---- $qonversionTestContextKeyOnFirebase")

        // Both outcomes invoke callback once, so callers can chain offering requests after it.
        // Examples: template 1 with offer_id x gives x; an empty offer_id gives mainOffer;
        // template 2 gives the fixed id; a missing template counts as 1. A non-string offer_id is
        // used through its toString. On error, only the offer id falls back to mainOffer, and
        // paywallTemplate keeps its previous value.
        getRemoteConfigFromQonversion(
            contextKey = qonversionTestContextKeyOnFirebase,
            onSuccess = { remoteConfig ->
                // Get paywall template, mặc định 1
                val template = (remoteConfig.payload["template"] as? Number)?.toDouble() ?: 1.0
                paywallTemplate = template

                // Template 1: dùng offer_id từ remote, template khác: dùng offer mới
                val remoteOfferId = remoteConfig.payload["offer_id"]?.toString() ?: mainOffer
                qonversionBaseOfferId = if (template == 1.0) remoteOfferId.ifEmpty { mainOffer } else "android_base_offer_2026"

                Log.d(tag, "✅ getBaseOfferOrExperiments success: id=$qonversionBaseOfferId, template=$template")
                callback()
            },
            onError = {
                Log.e(tag, "❌ getBaseOfferOrExperiments remoteConfig error $it")
                qonversionBaseOfferId = mainOffer
                callback()
            }
        )
    }

    // ==================== 3. Check Entitlements ====================

    fun checkEntitlementsOpenApp(
        onSuccess: (QEntitlement?) -> Unit,
        onError: (NWQonversionErrorCode) -> Unit
    ) {
        Log.d(tag, "🔍 checkEntitlementsOpenApp: started")
        Log.d(tag, "  - entitlementId: $entitlementId")
        Log.d(tag, "  - qonversionBaseOfferId: $qonversionBaseOfferId")

        // Identification finishes before checkEntitlements, so the check runs for the user just
        // identified. A failed identification reports Unknown and skips the check.
        identifyQonv(
            onSuccess = {
                qonversion.checkEntitlements(
                    callbackQonversionEntitlements(entitlementId, onSuccess, onError)
                )
            },
            onError = { onError(NWQonversionErrorCode.Unknown) }
        )
    }

    // ==================== 4. Remote Config ====================

    fun getRemoteConfigFromQonversion(
        contextKey: String,
        onSuccess: (QRemoteConfig) -> Unit,
        onError: (String) -> Unit
    ) {
        // Check cache first
        val cached = remoteConfigCache[contextKey]
        // A cache hit answers synchronously within this call, while a miss answers later from the
        // SDK callback. Callers must cope with both timings.
        if (cached != null) {
            Log.d(tag, "✅ Remote config cache hit for key: ${cached.toJson()}")
            onSuccess.invoke(cached)
            return
        }

        // Cache miss - fetch from SDK
        Log.d(tag, "🌐 Fetching remote config from SDK for key: $contextKey")
        // Only successes are cached. An error goes to onError, and the next call for the same key
        // asks the SDK again.
        qonversion.remoteConfig(
            contextKey = contextKey,
            callback = callbackQonversionRemoteConfig(
                onSuccess = { remoteConfig ->
                    // Store in cache
                    remoteConfigCache[contextKey] = remoteConfig
                    Log.d(tag, "💾 Remote config cached for key: $contextKey")
                    onSuccess.invoke(remoteConfig)
                },
                onError = onError
            )
        )
    }

    // ==================== 5. Restore ====================

    fun restoreByQonversion(
        onSuccess: (QEntitlement?) -> Unit,
        onError: (NWQonversionErrorCode) -> Unit
    ) {
        // Same identify-then-query order as checkEntitlementsOpenApp, but asks the SDK to restore.
        // The result goes through the shared entitlement callback, so an inactive premium
        // entitlement yields onSuccess(null).
        Log.d(tag, "🔄 restoreByQonversion: started")
        identifyQonv(
            onSuccess = {
                qonversion.restore(callbackQonversionEntitlements(entitlementId, onSuccess, onError))
            },
            onError = { onError(NWQonversionErrorCode.Unknown) }
        )
    }

    // ==================== 6. Purchase ====================

    fun purchase(
        product: QProduct?,
        hasOffer: Boolean = false,
        activity: Activity,
        onSuccess: (Boolean, String) -> Unit,
        onError: (NWQonversionErrorCode) -> Unit
    ) {
        Log.d(tag, "💳 purchase: product=${product?.storeId}, hasOffer=$hasOffer")
        // A null product returns without calling either callback.
        product ?: return
        Log.e("NWQonversion", "hasOffer ${hasOffer}")
        Log.e("NWQonversion", "pruoduct selected ${product.storeId}")

        // Without hasOffer the builder's removeOffer is applied, so the purchase is made without
        // the product's offer. With hasOffer the default options are kept.
        val purchaseOptions = QPurchaseOptions.Builder().apply {
            if (!hasOffer) removeOffer()
        }.build()

        qonversion.purchase(activity, product, purchaseOptions, object : QonversionEntitlementsCallback {
            override fun onError(error: QonversionError) {
                Log.d(tag, "onError ${error.code}")
                onError.invoke(NWQonversionErrorCode.convert(error.code))
            }

            override fun onSuccess(entitlements: Map<String, QEntitlement>) {
                // The outcome depends only on the entitlement stored under entitlementId. A
                // missing or inactive one reports onSuccess(false, Production).
                val userEntitlement = entitlements[entitlementId]
                Log.d(tag, "✅ purchase: userEntitlement=${userEntitlement?.productId}, isActive=${userEntitlement?.isActive}")
                Log.d(tag, "📦 purchase raw JSON: ${Gson().toJson(entitlements)}")

                if (userEntitlement?.isActive == true) {
                    // A trial start date means the purchase began a trial: trial_start is sent,
                    // and the trial end is the start plus the product's trial unitCount added as
                    // days. For example, unitCount 3 lands three calendar days after
                    // trialStartDate. A product without a trial period adds 0 days.
                    if (userEntitlement.trialStartDate != null) {
                        ChatAnalytics.send("trial_start")
                        val trialStart = userEntitlement.trialStartDate!!
                        val trialLength = product.trialPeriod?.unitCount ?: 0L
                        val calendar = Calendar.getInstance().apply {
                            time = trialStart
                            add(Calendar.DATE, trialLength.toInt())
                        }
                        val trialEndTime = calendar.timeInMillis
                        AppPreferences.setTrialEndedTime(trialEndTime)

                        // Schedule at trial end
                        DailySchedulerManager.scheduleOneTimeAt(activity, trialEndTime)
                    } else {
                        // Subscription trực tiếp (không trial) - schedule đúng thời điểm expiration
                        val expiration = userEntitlement.expirationDate?.time ?: 0L
                        // With no expiration date this schedules at 0 epoch milliseconds.
                        DailySchedulerManager.scheduleOneTimeAt(activity, expiration)
                    }

                    // The environment name comes from the first transaction, with Production as
                    // fallback. renewState then chooses between onSuccess(true, env) and
                    // BillingIssue.
                    val env = userEntitlement.transactions.firstOrNull()?.environment?.name ?: "Production"
                    renewState(userEntitlement, { onSuccess(true, env) }, { onError(NWQonversionErrorCode.BillingIssue) })
                } else {
                    onSuccess(false, "Production")
                }
            }
        })
    }

    /**
     * Unlike purchase, renewState is not run, and the credit entitlement is passed on whether
     * active, inactive or null. A null product returns with no callback.
     */
    fun purchaseNonConsumable(
        qOProductSelected: QProduct?,
        entitlementCreditID: String,
        activity: Activity,
        onSuccess: (QEntitlement?, String) -> Unit,
        onError: (NWQonversionErrorCode) -> Unit
    ) {
        Log.d(tag, "💳 purchaseNonConsumable: product=${qOProductSelected?.storeId}, entitlement=$entitlementCreditID")
        qOProductSelected?.let {
            qonversion.purchase(
                activity,
                it,
                QPurchaseOptions.Builder().build(),
                object : QonversionEntitlementsCallback {
                    override fun onError(error: QonversionError) {
                        Log.d(tag, "onError ${error.code}")
                        onError.invoke(NWQonversionErrorCode.convert(error.code))
                    }

                    override fun onSuccess(entitlements: Map<String, QEntitlement>) {
                        val creditEntitlement = entitlements[entitlementCreditID]
                        val env = creditEntitlement?.transactions?.firstOrNull()?.environment?.name ?: "Production"
                        onSuccess.invoke(creditEntitlement, env)
                    }
                }
            )
        }
    }

    /**
     * Adapts the SDK remote-config callback to lambdas; errors reach onError as the error's
     * toString text.
     */
    private fun callbackQonversionRemoteConfig(
        onSuccess: (QRemoteConfig) -> Unit,
        onError: (String) -> Unit
    ): QonversionRemoteConfigCallback {
        return object : QonversionRemoteConfigCallback {
            override fun onSuccess(remoteConfig: QRemoteConfig) {
                Log.e(tag,
                    "callbackQonversionRemoteConfig---success " + Gson().toJson(
                        remoteConfig
                    )
                )
                onSuccess(remoteConfig)
            }

            override fun onError(error: QonversionError) {
                Log.e(tag,
                    "callbackQonversionRemoteConfig---error " + error.additionalMessage + " --- " + error
                )

                onError(error.toString())
            }


        }
    }

    // ==================== Callbacks ====================

    private fun callbackQonversionEntitlements(
        premiumValue: String,
        onSuccess: (QEntitlement?) -> Unit,
        onError: (NWQonversionErrorCode) -> Unit
    ): QonversionEntitlementsCallback {
        // Only an active entitlement under premiumValue goes through renewState, which can still
        // turn it into BillingIssue. An inactive or absent entitlement reports onSuccess(null), so
        // callers treat null as not premium, not as failure.
        return object : QonversionEntitlementsCallback {
            override fun onSuccess(entitlements: Map<String, QEntitlement>) {
                Log.e(tag, "onSuccess premiumEntitlement entitlements value ${entitlements.keys}")
                Log.e(tag, "onSuccess premiumEntitlement entitlements value ${entitlements.values.size}")
                Log.e(tag, "onSuccess premiumEntitlement premiumValue  ${premiumValue}")


                val premiumEntitlement = entitlements[premiumValue]
                Log.e(tag, "onSuccess premiumEntitlement premiumEntitlement ${premiumEntitlement}")


                if (premiumEntitlement?.isActive == true) {
                    renewState(premiumEntitlement, { onSuccess(premiumEntitlement) }, {onError(NWQonversionErrorCode.BillingIssue)})
                } else {
                    onSuccess(null)
                }
            }

            override fun onError(error: QonversionError) {
                Log.e(tag, "onError $error")

                // SDK error codes are mapped through NWQonversionErrorCode.convert.
                onError(NWQonversionErrorCode.convert(error.code))
            }
        }
    }

    /**
     * The default for offeringForId is evaluated on each call, so it captures
     * qonversionBaseOfferId as it is then, not when the callback fires.
     */
    private fun callbackQonversionOfferings(
        offeringForId: String = qonversionBaseOfferId,
        onSuccess: (QOffering?) -> Unit,
        onError: (String) -> Unit
    ): QonversionOfferingsCallback {
        return object : QonversionOfferingsCallback {
            override fun onSuccess(offerings: QOfferings) {
                Log.e(tag, "onSuccess called offeringForId $offeringForId")

                // Null when the offerings hold no such id; that null goes to onSuccess.
                val offering = offerings.offeringForId(offeringForId)

                // The loop only logs each product's ids and base plan; the offering passed on is
                // not filtered.
                offering?.products?.forEach { product ->
                    val isSubscription = product.subscriptionPeriod != null
                    val storeDetails = product.storeDetails

                    val basePlan = storeDetails?.defaultSubscriptionOfferDetails?.basePlanId ?: "N/A"

                    Log.d("CheckQonversion", "Product ID: ${product.qonversionId} | Store ID: ${product.storeId} | Is Sub: $isSubscription | Base Plan ID: $basePlan")

                }
                Log.e(tag, "onSuccess called callbackQonversionOfferings ${Gson().toJson(offering)}")

                onSuccess(offering)
            }

            override fun onError(error: QonversionError) {

                Log.e(tag, "onError called callbackQonversionOfferings ${error.description}")
                onError(error.toString())
            }
        }
    }

    // ==================== Renew State ====================

    internal fun renewState(ent: QEntitlement, onSuccess: () -> Unit, onError: () -> Unit) {
        // Every listed renew state ends in onSuccess. Only states matched by the final else reach
        // onError, which every caller here maps to BillingIssue.
        val renewState = ent.renewState
        Log.e(tag, "renewState ${renewState.name} --- ${ent.trialStartDate}")

        // Migration: cập nhật puSubCount cho user cũ
        // Chỉ chạy 1 lần (puSubCount == 0 lần đầu)
        if (AppPreferences.getPuSubCount() == 0 && (ent.isActive)) {
            // For example, renewsCount 3 gives 4, and renewsCount 0 gives 1; maxOf keeps the value
            // at least 1. After this write the block does not run again unless the stored count
            // returns to 0.
            val estimated = maxOf(1, ent.renewsCount + 1)
            AppPreferences.setPuSubCount(estimated)
            Log.d(tag, "🔄 Migration user_group: old user detected, set puSubCount=$estimated (renewsCount=${ent.renewsCount})")
            ChatAnalytics.updateUserGroup()
        }

        when (renewState) {

            QEntitlementRenewState.WillRenew -> {
                // Stored before isWeeklySubscription() so that its default argument tests this
                // entitlement; swapping the order would test the previous one.
                entitlementPremium = ent
                if (isWeeklySubscription()) {
                    Log.e(tag, "number renews count ====> ${ent.renewsCount}")
                    AppPreferences.setCountRenewable(ent.renewsCount)
                    // Four or more renewals set both discount flags and the sub_retained group.
                    // For example, renewsCount 4 sets both flags true, while renewsCount 3 sets
                    // both false and an empty group.
                    val shouldShowOffer30 = ent.renewsCount >= 4
                    AppPreferences.setHasShowDiscount30(shouldShowOffer30)
                    AppPreferences.setHasGiftDiscount(shouldShowOffer30)
                    AppPreferences.setOfferGroup(if (ent.renewsCount >= 4) "sub_retained" else "")
                    // Dùng expirationDate (thời điểm thật sự hết hạn), không phải renewalDate
                    DailySchedulerManager.scheduleOneTimeAt(CCApplication.appContext, entitlementPremium?.expirationDate?.time ?: 0L)
                } else {
                    // Renewing plans that are not weekly clear both discount flags but leave the
                    // offer group and any schedule untouched.
                    AppPreferences.setHasGiftDiscount(false)
                    AppPreferences.setHasShowDiscount30(false)
                }
                onSuccess()
            }

            // entitlementPremium is not updated here. The weekly test therefore uses whatever
            // WillRenew stored earlier, and returns false if nothing was stored. The offer group
            // becomes cancelled for every plan length.
            QEntitlementRenewState.Canceled -> {
                // Chủ động huỷ (còn quyền lợi đến hết kỳ) → Cancelled
                if (isWeeklySubscription()) {
                    AppPreferences.setHasGiftDiscount(true)
                    AppPreferences.setHasShowDiscount30(true)
                    Log.e(tag, "has gift true")
                }
                AppPreferences.setOfferGroup("cancelled")
                onSuccess()
            }

            // These states change no preferences and still count as success.
            QEntitlementRenewState.Unknown,
            QEntitlementRenewState.BillingIssue -> {
                onSuccess()
            }

            // Non-renewable entitlements clear both discount flags and leave the offer group as it
            // was.
            QEntitlementRenewState.NonRenewable -> {
                AppPreferences.setHasGiftDiscount(false)
                AppPreferences.setHasShowDiscount30(false)
                onSuccess()
            }

            else -> {
                onError()
            }
        }
    }

    /**
     * checkEntitlementsOpenApp already passes an active entitlement through renewState, and this
     * path runs renewState again on it before onSuccess(true), so its preference writes and
     * scheduling happen twice. currentVersionCode is only logged.
     */
    fun syncUserEntitlementsOnLaunch(
        currentVersionCode: Int,
        onSuccess: (Boolean) -> Unit,
        onError: (NWQonversionErrorCode) -> Unit
    ) {
        Log.d(tag, "🚀 syncUserEntitlementsOnLaunch: version=$currentVersionCode")
        checkEntitlementsOpenApp(
            onSuccess = { premiumEntitlement ->
                if (premiumEntitlement?.isActive == true) {
                    renewState(premiumEntitlement, { onSuccess(true) }, { onError(NWQonversionErrorCode.BillingIssue) })
                } else {
                    onSuccess(false)
                }
            },
            onError = { onError(it) }
        )
    }

    fun updatePurchase(qOProductSelected: QProduct?, activity: Activity, onSuccess: (Boolean, String) -> Unit, onError: (NWQonversionErrorCode) -> Unit) {
        Log.d(tag, "🔄 updatePurchase: targetProduct=${qOProductSelected?.storeId}")
        Log.d(tag, "  - currentEntitlementProduct: ${entitlementPremium?.productId}")

        // The old product is found by the product id of entitlementPremium. With no stored
        // entitlement the id is empty, filterQProduct answers null, and the update fails with
        // PurchaseInvalid before any store call.
        filterQProduct(entitlementPremium?.productId ?: "", { oldProduct ->
            if (oldProduct != null) {
                Log.e(tag, "updatePurchase oldProduct ${Gson().toJson(oldProduct)}")
            } else {
                Log.e(tag, "updatePurchase oldProduct not found")
                onError(NWQonversionErrorCode.PurchaseInvalid)
                return@filterQProduct
            }

            // The old product is passed with the ChargeFullPrice update policy. Success is judged
            // by the entitlementId entitlement and renewState, as in purchase.
            qOProductSelected?.let { productSelected ->
                val purchaseOptions = QPurchaseOptions.Builder()
                    .setOldProduct(oldProduct)
                    .setUpdatePolicy(QPurchaseUpdatePolicy.ChargeFullPrice)
                    .build()

                qonversion.purchase(activity, productSelected, purchaseOptions,
                    object : QonversionEntitlementsCallback {
                        override fun onError(error: QonversionError) {
                            Log.e(tag, "updatePurchase onError ${error.code}")
                            onError.invoke(NWQonversionErrorCode.convert(error.code))
                        }

                        override fun onSuccess(entitlements: Map<String, QEntitlement>) {
                            val userEntitlement = entitlements[entitlementId]
                            Log.d(tag, "✅ updatePurchase: product=${productSelected.storeId}, isActive=${userEntitlement?.isActive}")
                            if (userEntitlement?.isActive == true) {
                                val env = userEntitlement.transactions.firstOrNull()?.environment?.name ?: "Production"
                                renewState(userEntitlement, { onSuccess.invoke(true, env) }, { onError.invoke(NWQonversionErrorCode.BillingIssue) })
                            } else {
                                onSuccess.invoke(false, "Production")
                            }
                        }
                    }
                )
            } ?: run {
                Log.e(tag, "updatePurchase qOProductSelected is null")
                onError(NWQonversionErrorCode.PurchaseInvalid)
            }
        }, {
            Log.e(tag, "updatePurchase filterQProduct failed")
            onError(NWQonversionErrorCode.PurchaseInvalid)
        })
    }

    /**
     * Name matching comes before dates: an id containing week is weekly, and one containing year,
     * annual or month is not, so premium_week_1 is weekly. Otherwise the span from the last
     * purchase, or the start, to expiration decides: at most 7 days, 604,800,000 ms, counts as
     * weekly. No expiration date gives false.
     */
    fun isWeeklySubscription(premiumEntitlement: QEntitlement? = entitlementPremium): Boolean {
        Log.e(tag, "isWeeklySubscription called with entitlementPremium ${premiumEntitlement != null}")
        if (premiumEntitlement == null) return false
        val productId = premiumEntitlement.productId.lowercase()
        if (productId.contains("weekly") || productId.contains("week")) return true
        if (productId.contains("yearly") || productId.contains("year") ||
            productId.contains("annual") || productId.contains("month")) return false
        val startDate = premiumEntitlement.lastPurchaseDate ?: premiumEntitlement.startedDate
        val duration = premiumEntitlement.expirationDate?.time?.let { it - startDate.time }
        return duration != null && duration <= 7L * 86_400_000
    }

    /**
     * Same shape as isWeeklySubscription with the name checks swapped. The date fallback needs at
     * least 300 days, 25,920,000,000 ms, so a 365-day span counts as yearly and a 30-day one does
     * not.
     */
    fun isYearlySubscription(premiumEntitlement: QEntitlement? = entitlementPremium): Boolean {
        if (premiumEntitlement == null) return false
        val productId = premiumEntitlement.productId.lowercase()
        if (productId.contains("yearly") || productId.contains("year") ||
            productId.contains("annual")) return true
        if (productId.contains("weekly") || productId.contains("week") ||
            productId.contains("month")) return false
        val startDate = premiumEntitlement.lastPurchaseDate ?: premiumEntitlement.startedDate
        val duration = premiumEntitlement.expirationDate?.time?.let { it - startDate.time }
        return duration != null && duration >= 300L * 86_400_000
    }

    // ==================== Helper Functions ====================

    private fun filterQProduct(qProductID: String, onSuccess: (QProduct?) -> Unit, onError: () -> Unit = {}) {
        Log.d(tag, "🔍 filterQProduct: id=$qProductID")
        // An empty id answers null at once without calling the SDK.
        if (qProductID.isEmpty()) {
            onSuccess(null)
            return
        }

        // Calls the SDK's sharedInstance rather than the qonversion property. The id must match a
        // key of the products map; a miss passes null to onSuccess.
        Qonversion.sharedInstance.products(object : QonversionProductsCallback {
            override fun onSuccess(products: Map<String, QProduct>) {
                Log.e(tag, " onSuccess called with products ${Gson().toJson(products)}")


                onSuccess(products[qProductID])
            }

            override fun onError(error: QonversionError) {
                Log.e(tag, "filterQProduct error: ${error.description}")
                onError()
            }
        })
    }

    /**
     * Anonymous users are only looked up with userInfo, while logged-in users are identified by
     * the stored user id as a string. Both paths store the returned Qonversion id and push an
     * identity property before onSuccess, so checks and restores start only after that.
     */
    private fun identifyQonv(onSuccess: () -> Unit, onError: () -> Unit) {
        Log.d(tag, "🆔 identifyQonv: hasLoggedIn=${User.hasLoggedIn()}")
        when {
            !User.hasLoggedIn() -> {
                Qonversion.sharedInstance.userInfo(object : QonversionUserCallback {
                    override fun onSuccess(user: QUser) {
                        Log.d(tag, "✅ identifyQonv userInfo success: qonv_id=${user.qonversionId}")
                        AppPreferences.setQonversionId(user.qonversionId)
                        syncIdentityPropertyOnQonversion(false)
                        onSuccess()
                    }

                    override fun onError(error: QonversionError) {
                        Log.e(tag, "identifyQonv userInfo error $error")

                        onError()
                    }
                })
            }
            else -> {
                Log.e(tag, " identifyQonv called id ${User.ID} --- save ${AppPreferences.getIdOfUser()}")

                Qonversion.sharedInstance.identify(AppPreferences.getIdOfUser().toString(), object : QonversionUserCallback {
                    override fun onSuccess(user: QUser) {
                        Log.e(tag, "identifyQonv success $user")
                        AppPreferences.setQonversionId(user.qonversionId)
                        syncIdentityPropertyOnQonversion(true)
                        onSuccess()

                    }

                    override fun onError(error: QonversionError) {
                        Log.e(tag, "identifyQonv error $error")
                        onError()
                    }
                })
            }
        }
    }

    /**
     * fromCurrentIdentity may return null, and then no custom property is sent.
     */
    private fun syncIdentityPropertyOnQonversion(hasLoggedIn: Boolean) {
        QonIdentityProperties.fromCurrentIdentity(
            hasLoggedIn,
            AppPreferences.getIdOfUser(),
            AppPreferences.getIdOfGuest()
        )?.let { setCustomUserPropertyOnQonversion(it) }
    }

    /**
     * Clears the SDK session and the stored Qonversion id. User login state and entitlementPremium
     * are not touched here.
     */
    fun logoutQonv() {
        Log.d(tag, "🚪 logoutQonv: clearing user session")
        Qonversion.sharedInstance.logout()

        AppPreferences.setQonversionId("")
    }
}
