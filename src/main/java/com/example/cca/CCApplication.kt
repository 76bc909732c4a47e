package com.example.cca

import android.app.Application
import android.content.Context
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.DBManager
import com.example.cca.manager.DynamicShortcutManager
import com.example.cca.manager.daily_manager.DailySchedulerManager
import com.example.cca.manager.qonversion_iap.NWQonversion
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import androidx.work.Configuration
import io.realm.Realm
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

const val isDebug = false

/**
 * Top-level mutable flag shared process-wide; starts false each time the process starts.
 */
var hasApiOpenAppLoaded = false

/**
 * The application: holds the process-wide instance and context, prepares the preferences and
 * Firebase before any screen starts, and signs request payloads.
 *
 * Signatures are HMAC-SHA256 over the UTF-8 message, written as lower-case hex (64 characters),
 * keyed with the setting R.string.signature_key (values/settings.xml). The backend checks the
 * `signature` field the same way.
 */
class CCApplication : Application(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppPreferences.init(this)
        FirebaseApp.initializeApp(this)
        FacebookSdk.sdkInitialize(this)
        Realm.init(this)
        DBManager.setUp()
        NWQonversion.createQonversion(this, getString(R.string.qonversion_project_key))
        DynamicShortcutManager.initializeDefaultShortcuts(this)
        DailySchedulerManager.startPeriodicTimer(this)
    }

    /** WorkManager's settings when it starts on first use rather than from the startup provider. */
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    fun getSignature(message: String): String = hmacSha256(message)

    /** Same signature; a failure gives an empty string instead of an exception. */
    fun getSignatureSafe(message: String): String = try {
        hmacSha256(message)
    } catch (e: Exception) {
        ""
    }

    fun getHmacSignature(message: String): String = hmacSha256(message)

    /**
     * Called when the splash screen stops. Ads are not served in this build, so there is nothing
     * to prefetch.
     */
    fun fetchAds() {
    }

    private fun hmacSha256(message: String): String {
        val mac = Mac.getInstance(ALGORITHM)
        mac.init(SecretKeySpec(getString(R.string.signature_key).toByteArray(), ALGORITHM))
        return mac.doFinal(message.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    companion object {
        private const val ALGORITHM = "HmacSHA256"
        private lateinit var instance: CCApplication

        @get:JvmName("appInstanceProperty")
        val appInstance: CCApplication
            get() = instance

        @get:JvmName("appContextProperty")
        val appContext: Context
            get() = instance.applicationContext

        @JvmStatic
        fun getAppInstance(): CCApplication = instance

        @JvmStatic
        fun getAppContext(): Context = instance.applicationContext
    }
}

