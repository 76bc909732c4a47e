/*
 * Runs the app's startup sequence and publishes its progress as a StateFlow of AppOpeningState.
 * start() moves the state from Idle to Loading, then launches one coroutine on an IO supervisor
 * scope. That coroutine awaits remote config, splash-open, the Qonversion lookup and the
 * subscription-status check in that order, each turned from a callback API into a suspend call.
 * The default-services fetch and pending-credit upload are started without being awaited. A full
 * run ends in Ready; an exception ends in Error, or posts a session-expired event if reset() has
 * already set Idle.
 */
package com.example.cca.manager

import android.util.Log
import com.example.cca.CCApplication
import com.example.cca.manager.qonversion_iap.ChataiNWQon
import com.example.cca.model.network_model.user.User
import com.example.cca.network.ApiErrorType
import com.example.cca.network.modules.NetworkModule
import com.google.gson.Gson
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object AppOpeningManager {

    private const val TAG = "AppOpeningManager"

    // supervisor job: 1 task fail không cancel task khác
    private val scope  = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Starts at Idle. start() reads this value both to refuse a second run and, in its catch
     * block, to choose between Error and session expiry.
     */
    private val _state = MutableStateFlow<AppOpeningState>(AppOpeningState.Idle)
    val state: StateFlow<AppOpeningState> = _state.asStateFlow()

    // ─── Entry point ────────────────────────────────────────────────────────

    fun start() {
        // Only Loading and Ready block a new run, so start() after Error or after reset() runs the
        // whole sequence again.
        if (_state.value is AppOpeningState.Loading || _state.value is AppOpeningState.Ready) {
            Log.d(TAG, "Already in-flight or ready, skip start()")
            return
        }
        // Set before launching, so a second start() made while the coroutine is being scheduled
        // already sees Loading and returns.
        _state.value = AppOpeningState.Loading
        Log.d(TAG, "start() — beginning app opening flow")

        scope.launch {
            try {
                // ① RemoteConfig
                initRemoteConfig()
                Log.d(TAG, "RemoteConfig ready")

                // ② splashOpen
                doSplashOpen()
                Log.d(TAG, "splashOpen success")

                // getDefaultServices
                doGetDefaultServices()
                // Both helpers return at once and deliver their results through callbacks. Their
                // writes to AppPreferences and User can therefore land after Ready is set, and
                // their failures never reach the catch below.
                doAddPointCredits()

                // ④ Qonversion → lấy isVip
                val isVipFromQon = doQonversion()
                Log.d(TAG, "Qonversion done, isVip=$isVipFromQon")

                // Nếu Qonversion báo là false nhưng AppPreferences.isPurchased là true thì vẫn giữ VIP.
                val isVip = if (!isVipFromQon && AppPreferences.isPurchased) {
                    Log.w(TAG, "Qonversion returned false but AppPreferences.isPurchased is true. Retaining VIP status to prevent overwrite during sync delay.")
                    true
                } else {
                    isVipFromQon
                }

                // ⑤ checkStatusSubscription
                doCheckStatusSubscription(isVip)
                // Runs on the IO dispatcher of scope, only after the subscription check has
                // returned without throwing.
                DynamicShortcutManager.updateShortcutsBasedOnUsage(CCApplication.appContext)
                Log.d(TAG, "checkStatusSubscription done — state = READY")

                // ⭐ ALL DONE
                _state.value = AppOpeningState.Ready

            } catch (e: Exception) {
                Log.e(TAG, "App opening flow failed: ${e.message}", e)
                Log.e("DEBUG_TOKEN", "catch block: state=${_state.value}, e.message=${e.message}")
                // State đã về Idle thì báo phiên hết hạn, ngược lại chuyển sang Error
                if (_state.value is AppOpeningState.Idle) {
                    Log.e("DEBUG_TOKEN", "→ State is Idle → posting sessionExpiredEvent")
                    // postValue hands the value to the main thread, so posting from this IO
                    // coroutine is allowed.
                    NetworkModule.sessionExpiredEvent.postValue(ApiErrorType.USER_SESSION_EXPIRED.value)
                } else {
                    Log.e("DEBUG_TOKEN", "→ State is NOT Idle → setting Error state")
                    _state.value = AppOpeningState.Error(e.message ?: "Unknown error")
                }
            }
        }
    }

    /**
     * Only changes the state. A flow already running is not cancelled and can still set Ready or
     * Error afterwards.
     */
    fun reset() {
        Log.d(TAG, "reset()")
        _state.value = AppOpeningState.Idle
    }

    // ─── Private steps ───────────────────────────────────────────────────────

    private suspend fun initRemoteConfig() = suspendCancellableCoroutine<Unit> { cont ->
        CCARemoteConfig.initializeAsync {
            // The isActive check stops a late or repeated callback from resuming the continuation
            // a second time, which would throw.
            if (cont.isActive) cont.resume(Unit)
        }
    }

    /**
     * An error callback becomes an exception, using a default message when the text is empty. The
     * exception ends the sequence in start()'s catch block, so later steps do not run.
     */
    private suspend fun doSplashOpen() = suspendCancellableCoroutine<Unit> { cont ->
        NetworkModule.system.splashOpen(
            scope = scope,
            onSuccess = {
                if (cont.isActive) cont.resume(Unit)
            },
            onError = { error ->
                if (cont.isActive) cont.resumeWithException(
                    Exception(error.ifEmpty { "splashOpen failed" })
                )
            }
        )
    }

    /**
     * Resumes with the VIP flag reported by the callback; an error callback aborts the sequence
     * like any other awaited step.
     */
    private suspend fun doQonversion(): Boolean = suspendCancellableCoroutine { cont ->
        ChataiNWQon.createQonversionService(
            onSuccess = { isVip ->
                if (cont.isActive) cont.resume(isVip)
            },
            onError = { error ->
                if (cont.isActive) cont.resumeWithException(
                    Exception("Qonversion error: $error")
                )
            }
        )
    }

    /**
     * Null data counts as failure. Non-null data updates the VIP status, the User, and the
     * analytics point and id, and may start token registration before the continuation resumes.
     * The isPremium argument is the merged VIP value from start().
     */
    private suspend fun doCheckStatusSubscription(isValidChatPro: Boolean) =
        suspendCancellableCoroutine<Unit> { cont ->
            NetworkModule.system.checkStatusSubscription(
                scope     = scope,
                isPremium = isValidChatPro,
                onSuccess = { data ->
                    if (cont.isActive) {
                        if (data != null) {
                            VIPStatusManager.updateVIPStatus(data)
                            User.create(data)
                            ChatAnalytics.updatePointIn(data.point.toLong())
                            ChatAnalytics.inAppUserId(data.id.toString())

                            // Register FCM token (best-effort)
                            val fcmToken = AppPreferences.fcmToken.ifEmpty { null }
                            if (fcmToken != null) {
                                NetworkModule.system.registerDeviceToken(scope, fcmToken)
                            }
                            cont.resume(Unit)
                        } else {
                            cont.resumeWithException(
                                Exception("checkStatusSubscription: user data null")
                            )
                        }
                    }
                },
                onError = { msg ->
                    Log.e("DEBUG_TOKEN", "doCheckStatusSubscription onError: msg=$msg, cont.isActive=${cont.isActive}")
                    if (cont.isActive) cont.resumeWithException(
                        Exception(msg.ifEmpty { "checkStatusSubscription failed" })
                    )
                }
            )
        }

    /**
     * Called without waiting and not wrapped in a suspend call, so errors are only logged. On
     * success it writes every list to AppPreferences as Gson JSON. The default image bot is the
     * featured entry with the fixed id, or else the first featured entry. The current default
     * service is the first official entry's id.
     */
    private fun doGetDefaultServices() {
        NetworkModule.system.getDefaultService(
            scope     = scope,
            onSuccess = { data ->
                if (data == null) {
                    Log.e(TAG, "getDefaultServices: empty response")
                    // A null response returns before any preference is written, so values cached
                    // earlier stay as they were.
                    return@getDefaultService
                }
                val listFeatured   = data.listFeatured
                val listOfficial   = data.listOfficial
                val listAiBanner   = data.listAiStoreBannerBots

                AppPreferences.infoSearchAiBot = Gson().toJson(data.searchAiBot)
                AppPreferences.listFeatureToolsData = Gson().toJson(listFeatured)

                val defaultImgBot = listFeatured.firstOrNull { it.id == "6809ef250fa9532279082141" }
                    ?: listFeatured.firstOrNull()

                AppPreferences.genImageBotDefault   = Gson().toJson(defaultImgBot)
                AppPreferences.listAiStoreBanner    = Gson().toJson(listAiBanner)
                AppPreferences.listTemplateGenImage = Gson().toJson(data.listTemplateGenImage)

                val currentService = listOfficial.firstOrNull()?.id ?: ""
                AppPreferences.currentDefaultService = currentService
                AppPreferences.listDefaultService    = Gson().toJson(listOfficial)
                AppPreferences.updateCacheTimestamp()

                Log.d(TAG, "getDefaultServices done — services cached")
            },
            onError = { error ->
                Log.e(TAG, "getDefaultServices error: $error")
                // Không throw, không block Ready state
            }
        )
    }

    private fun doAddPointCredits() {
        // A separate coroutine on the same supervisor scope, so a failure here cannot cancel the
        // main opening flow.
        scope.launch {
            // DBManager is read on Main. Only point and transactionId pairs come back to the IO
            // coroutine.
            val listCredits = withContext(Dispatchers.Main) {
                DBManager.getAllCredits().map { it.point to it.transactionId }
            }
            if (listCredits.isEmpty()) {
                Log.d(TAG, "doAddPointCredits: no pending credits")
                return@launch
            }
            // Sends one request per stored credit, one after another without waiting. Responses
            // can therefore arrive in any order.
            listCredits.forEach { (point, transactionId) ->
                NetworkModule.system.addPointCredits(
                    scope         = scope,
                    point         = point.toInt(),
                    transactionId = transactionId,
                    onSuccess     = { point ->
                        if (point != null) {
                            // Only a non-null body updates the point total and calls
                            // clearCreditsModel on Main. An error or a null body leaves the stored
                            // credits for a later run.
                            User.setPoint(point.totalPoints)
                            scope.launch(Dispatchers.Main) { DBManager.clearCreditsModel() }
                        }
                    },
                    onError = { error ->
                        Log.e(TAG, "addPointCredits error: $error")
                    }
                )
            }
        }
    }
}
