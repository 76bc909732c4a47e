/*
 * Builds and sends AppsFlyer in-app events that carry the current guest and user identifiers. The
 * identifiers are read from AppPreferences unless the caller passes them, and are merged into each
 * event's values by withIdentityData. sendEvent builds that map, logs it as JSON and passes it to
 * AppsFlyerLib.logEvent with a listener that logs success or error. The two single-identifier
 * senders reuse the identifier key as the event name.
 */
package com.example.cca.manager

import android.content.Context
import android.util.Log
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.google.gson.Gson

object AppsFlyerIdentityTracker {

    private const val TAG = "AppsFlyerIdentityTracker"
    private const val ANONYMOUS_USER_ID = "anonymous_user_id"
    private const val APP_USER_ID = "app_user_id"

    private val gson = Gson()

    /**
     * The default arguments are evaluated on each call, so the identifiers come from
     * AppPreferences at call time unless the caller overrides them.
     */
    fun withIdentityData(
        baseValues: Map<String, Any> = emptyMap(),
        anonymousUserId: String? = currentAnonymousUserId(),
        appUserId: String? = currentAppUserId()
    ): HashMap<String, Any> {
        val values = HashMap<String, Any>()
        // The base values are copied first, so identity keys in baseValues are overwritten. For
        // example, base {"app_user_id"="x"} with appUserId " 42 " yields {"app_user_id"="42"}.
        values.putAll(baseValues)

        // Null, empty or whitespace-only ids leave the key out, and stored values are trimmed.
        anonymousUserId?.trim()?.takeIf { it.isNotEmpty() }?.let {
            values[ANONYMOUS_USER_ID] = it
        }
        appUserId?.trim()?.takeIf { it.isNotEmpty() }?.let {
            values[APP_USER_ID] = it
        }

        return values
    }

    fun sendAnonymousUserId(context: Context, anonymousUserId: String) {
        sendEvent(
            context = context,
            eventName = ANONYMOUS_USER_ID,
            anonymousUserId = anonymousUserId
        )
    }

    fun sendAppUserId(context: Context, appUserId: String) {
        sendEvent(
            context = context,
            eventName = APP_USER_ID,
            appUserId = appUserId
        )
    }

    /**
     * Passing null for an identifier drops that key instead of falling back to the stored value,
     * because the default applies only when the argument is omitted.
     */
    fun sendEvent(
        context: Context,
        eventName: String,
        baseValues: Map<String, Any> = emptyMap(),
        anonymousUserId: String? = currentAnonymousUserId(),
        appUserId: String? = currentAppUserId()
    ) {
        val eventValues = withIdentityData(
            baseValues = baseValues,
            anonymousUserId = anonymousUserId,
            appUserId = appUserId
        )

        Log.d(TAG, identityLogMessage(eventName, eventValues))

        // Delivery is asynchronous, so the outcome is only logged through the listener and never
        // reported to the caller.
        AppsFlyerLib.getInstance().logEvent(
            context,
            eventName,
            eventValues,
            object : AppsFlyerRequestListener {
                override fun onSuccess() {
                    Log.d(TAG, successCallbackLogMessage(eventName))
                }

                override fun onError(code: Int, error: String) {
                    Log.e(TAG, errorCallbackLogMessage(eventName, code, error))
                }
            }
        )
    }

    internal fun identityLogMessage(eventName: String, eventValues: Map<String, Any>): String {
        return "Sending AppsFlyer event=$eventName payloadJson=${gson.toJson(eventValues)}"
    }

    internal fun successCallbackLogMessage(eventName: String): String {
        return "AppsFlyer callbackJson=${gson.toJson(
            linkedMapOf(
                "event" to eventName,
                "status" to "success"
            )
        )}"
    }

    internal fun errorCallbackLogMessage(eventName: String, code: Int, error: String): String {
        return "AppsFlyer callbackJson=${gson.toJson(
            linkedMapOf(
                "event" to eventName,
                "status" to "error",
                "code" to code,
                "message" to error
            )
        )}"
    }

    /**
     * A stored guest id of zero or less counts as none and gives null, so the key is omitted from
     * event values.
     */
    private fun currentAnonymousUserId(): String? {
        val guestId = AppPreferences.getIdOfGuest()
        return guestId.takeIf { it > 0 }?.toString()
    }

    private fun currentAppUserId(): String? {
        val userId = AppPreferences.getIdOfUser()
        return userId.takeIf { it > 0 }?.toString()
    }
}
