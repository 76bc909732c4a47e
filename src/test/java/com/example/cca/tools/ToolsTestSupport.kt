package com.example.cca.tools

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.example.cca.R
import com.example.cca.backend.BackendServer
import com.example.cca.manager.AppPreferences
import com.example.cca.network.modules.NetworkModule
import com.example.cca.online
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.UUID

/** The backend stand-in, an online network and a guest session, as the app's splash sets one up. */
object ToolsTestSupport {
    val context: Context get() = ApplicationProvider.getApplicationContext()

    /** One server per class loader: NetworkClient builds its clients once, for the first endpoint. */
    val server: BackendServer get() = BackendServer.shared(context.getString(R.string.signature_key))

    /** Starts the server, gives the active network the internet capability and identifies a new guest. */
    fun identifyGuest(): String {
        server
        online(context)
        AppPreferences.tokenNew = ""
        AppPreferences.uuidr = UUID.randomUUID().toString()
        var ok = false
        runBlocking { withTimeout(20_000) { NetworkModule.system.splashOpen(this, onSuccess = { ok = true }) } }
        assertTrue(ok && AppPreferences.tokenNew.isNotEmpty())
        return AppPreferences.tokenNew
    }

    /** Runs the main looper (and lets the clock pass) until [done] holds, for up to 20 s. */
    fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }
}
