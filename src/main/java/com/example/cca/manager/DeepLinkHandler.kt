/*
 * Turns incoming deep-link intents into a Params record and sends the splash activity to a paywall
 * or to an intro, home or purchase screen, depending on type. Start and end timestamps are turned
 * into milliseconds and bound a time window. A link that arrives before its window opens is stored
 * in AppPreferences as JSON, together with its bounds. On a later launch, checkSavedDeepLink can
 * restore that link once the window has opened, and clears it when it has expired or cannot be
 * read. The hasDeeplinkPromo flag is set whenever a promo link is opened, saved or restored.
 */
package com.example.cca.manager

import android.content.Intent
import android.util.Log
import com.example.cca.views.splash.SplashNewActivity
import com.google.gson.Gson

/**
 * Keeps no state of its own, so any value that must outlast a call is held in AppPreferences.
 */
object DeepLinkHandler {
    private const val TAG = "DeepLinkHandler"

    /**
     * Gson stores these under their field names, so renaming a field stops links saved earlier
     * from being read back.
     */
    data class Params(
        val type: String? = null,
        val route: String? = null,
        val paywall_template: String? = null,
        val paywall_title: String? = null,
        val paywall_msg: String? = null,
        val paywall_percent: Int? = null,
        val paywall_offer_id: String? = null,
        val bot_id: String? = null,
        val ts_start: Long? = null,
        val ts_end: Long? = null
    )

    // Values below 1e12 are taken as seconds and converted to milliseconds
    private fun toMillis(ts: String?): Long? {
        /**
         * For example, "1700000000" becomes 1700000000000, while text that is not a number gives
         * null.
         */
        return ts?.toLongOrNull()?.let { v -> if (v < 1_000_000_000_000L) v * 1000 else v }
    }

    /**
     * Returns null for any action other than VIEW or for an intent with no URI, and rejects https
     * links from hosts other than the two listed. Query parameters that are absent, or a
     * paywall_percent that is not numeric, become null.
     */
    fun parse(intent: Intent): Params? {
        if (intent.action != Intent.ACTION_VIEW) return null
        val uri = intent.data ?: return null

        if (uri.scheme == "https") {
            val host = uri.host
            if (host !in listOf("app-links.example", "www.app-links.example")) return null
        }

        return Params(
            type = uri.getQueryParameter("type"),
            route = uri.getQueryParameter("route"),
            paywall_template = uri.getQueryParameter("paywall_template"),
            paywall_title = uri.getQueryParameter("paywall_title"),
            paywall_msg = uri.getQueryParameter("paywall_msg"),
            paywall_percent = uri.getQueryParameter("paywall_percent")?.toIntOrNull(),
            paywall_offer_id = uri.getQueryParameter("paywall_offer_id"),
            bot_id = uri.getQueryParameter("bot_id"),
            ts_start = toMillis(uri.getQueryParameter("ts_start")),
            ts_end = toMillis(uri.getQueryParameter("ts_end")),
        )
    }

    fun handle(activity: SplashNewActivity, p: Params) {
        val now = System.currentTimeMillis()

        // Kiểm tra và lưu nếu event chưa đến
        p.ts_start?.let { 
            if (now < it) {
                saveDeepLinkForLater(p)
                Log.d(TAG, "Event chưa đến ts_start. Lưu lại và bỏ qua.")
            }
        }

        // Kiểm tra và clear nếu event đã kết thúc
        p.ts_end?.let { 
            if (now > it) {
                AppPreferences.clearDeepLinkData()
                Log.d(TAG, "Event đã hết hạn. Clear data và bỏ qua.")
            }
        }

        Log.d(TAG, "DeepLink params type: ${p.type}")
        Log.d(TAG, "DeepLink params: ${Gson().toJson(p)}")

        // Any other or missing type goes to openFeature with an empty Params, so route and bot_id
        // are dropped and the app routes to home with no route.
        if (p.type == "promo") {
            openPaywall(activity, p)
        } else if (p.type == "feature") {
            openFeature(activity, p)
        } else {
            openFeature(activity, Params())
        }
    }

    private fun saveDeepLinkForLater(p: Params) {
        // A missing bound is stored as 0, which checkSavedDeepLink reads as "no bound" through its
        // > 0 tests.
        AppPreferences.deeplinkStartTime = p.ts_start ?: 0L
        AppPreferences.deeplinkEndTime = p.ts_end ?: 0L
        AppPreferences.lastDeepLinkParams = Gson().toJson(p)
        if (p.type == "promo") {
            AppPreferences.hasDeeplinkPromo = true
        }
    }

    fun checkSavedDeepLink(): Params? {
        val savedJson = AppPreferences.lastDeepLinkParams
        if (savedJson.isEmpty()) return null

        val now = System.currentTimeMillis()
        // For example, if startTime is 1000 and now is 500, the link stays stored and null is
        // returned; a startTime of 0 skips this test.
        val startTime = AppPreferences.deeplinkStartTime
        val endTime = AppPreferences.deeplinkEndTime

        // Kiểm tra xem có đến thời gian chưa
        if (startTime > 0 && now < startTime) {
            Log.d(TAG, "Saved deeplink chưa đến thời gian")
            return null
        }

        // Kiểm tra xem có hết hạn chưa
        if (endTime > 0 && now > endTime) {
            Log.d(TAG, "Saved deeplink đã hết hạn, clear data")
            AppPreferences.clearDeepLinkData()
            return null
        }

        return try {
            // If parsing fails, the stored data is cleared, so a corrupt entry is not parsed again
            // on each call.
            val params = Gson().fromJson(savedJson, Params::class.java)
            Log.d(TAG, "Found valid saved deeplink: $params")
            if (params.type == "promo") {
                AppPreferences.hasDeeplinkPromo = true
            }
            params
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing saved deeplink", e)
            AppPreferences.clearDeepLinkData()
            null
        }
    }

    private fun openPaywall(activity: SplashNewActivity, p: Params) {
        AppPreferences.hasDeeplinkPromo = true
        activity.navigationManager.handleGotoDiscountFromDeepLink(p)
    }

    private fun openFeature(activity: SplashNewActivity, p: Params) {
        // bot_id is passed on only together with a route; with no route, the app routes to home
        // using the defaults.
        p.route?.let { route ->
            routeToHome(activity, route, p.bot_id)
        } ?: routeToHome(activity)
    }

    private fun routeToHome(activity: SplashNewActivity, deepLinkRoute: String? = null, bot_id: String? = null) {
        val remote = CCARemoteConfig.remoteConfigModel

        // Order matters: the intro comes first when the remote flag is 1 and the intro has not
        // been shown, then purchased users go home, and everyone else goes to the purchase splash
        // screen, with the route carried through each.
        if (remote.v8_intro == 1 && AppPreferences.isShowedIntro == false) {
            activity.navigationManager.gotoIntro(deepLinkRoute = deepLinkRoute, bot_id = bot_id)
            return
        }

        if (AppPreferences.isPurchased == true) {
            activity.navigationManager.gotoHome(deepLinkRoute = deepLinkRoute, botId = bot_id)
            return
        }
        activity.openSplashIapAfterPreload(deeplinkRoute = deepLinkRoute, botId = bot_id)
    }
}
