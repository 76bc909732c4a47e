package com.example.cca.network

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.example.cca.R
import com.example.cca.backend.BackendServer
import com.example.cca.manager.AppPreferences
import com.example.cca.model.network_model.ChatCompletionChunk
import com.example.cca.model.network_model.user.DataUserModel
import com.example.cca.network.modules.NetworkModule
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** The app's own network modules against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class BackendStandInTest {

    /** A new guest, identified the way the splash screen does it; returns the stored token. */
    private fun identify(): String {
        server
        // Clearing the stored token and giving a fresh uuidr makes the handshake start as a new
        // guest, instead of reusing an earlier test's identity.
        AppPreferences.tokenNew = ""
        AppPreferences.uuidr = UUID.randomUUID().toString()
        var ok = false
        within { NetworkModule.system.splashOpen(this, onSuccess = { ok = true }) }
        assertTrue(ok)
        return AppPreferences.tokenNew
    }

    /**
     * runBlocking and withTimeout return only after every coroutine started in the given scope has
     * ended. Callback flags are therefore settled before the caller checks them. The wait is
     * capped at 20_000 ms.
     */
    private fun within(block: kotlinx.coroutines.CoroutineScope.() -> Unit) = runBlocking { withTimeout(20_000) { block() } }

    @Test
    fun identifierHandshakeStoresTheToken() {
        val token = identify()
        assertTrue(token.isNotEmpty())
        var user: DataUserModel? = null
        within { NetworkModule.system.checkStatusSubscription(this, false, onSuccess = { user = it }) }
        // A freshly identified guest reports vip as 0.
        assertEquals(0L, user!!.vip)
    }

    @Test
    fun streamedAnswerArrivesInPiecesAndEnds() {
        identify()
        val chunks = ArrayList<ChatCompletionChunk>()
        var completed = false
        within {
            NetworkModule.chat.streamChat(
                this, message = "How do I plan a small garden?", toolType = "", service = "openai", model = "gpt-4o-mini",
                chatId = "", botId = CHAT_BOT, onChunk = { chunks.add(it) }, onComplete = { completed = true }
            )
        }
        // Keeps only non-empty text pieces with code 200. Needing more than one piece shows the
        // answer was streamed in parts rather than sent whole.
        val text = chunks.filter { it.code == 200 && it.type == "text" && !it.text.isNullOrEmpty() }
        assertTrue(text.size > 1)
        assertTrue(text.joinToString("") { it.text!! }.contains("plan a small garden"))
        // Among the pieces there must also be one with code 909 that carries a non-empty created
        // chat id.
        assertTrue(chunks.any { it.code == 909 && !it.createdChat?.chatId.isNullOrEmpty() })
        assertTrue(completed)
    }

    @Test
    fun expiredTokenIsRefreshedAndTheCallRetried() {
        val old = identify()
        server.expireToken(old)
        var user: DataUserModel? = null
        within { NetworkModule.system.checkStatusSubscription(this, false, onSuccess = { user = it }) }
        assertTrue(user != null)
        assertNotEquals(old, AppPreferences.tokenNew)
    }

    @Test
    fun emptyPointReachesTheCaller() {
        // Zeroing the guest's points makes the point-billed bot's request fail.
        server.setPoints(identify(), 0)
        val errors = ArrayList<String>()
        within {
            NetworkModule.chat.streamChat(
                this, message = "Think this through", toolType = "", service = "openai", model = "gpt-5-6-sol",
                chatId = "", botId = POINT_BOT, onChunk = {}, onError = { errors.add(it) }
            )
        }
        // `single` also requires that exactly one error was reported.
        assertTrue(errors.single().contains(ApiErrorType.EMPTY_POINT.value))
    }

    companion object {
        private const val CHAT_BOT = "66446f6414e2f2ecdc0b1474"
        private const val POINT_BOT = "6aaa3e654789cf05afef8fcd"

        /** Shared, since NetworkClient builds its clients once, for the endpoint of the first request. */
        private val server: BackendServer
            get() = BackendServer.shared(ApplicationProvider.getApplicationContext<Context>().getString(R.string.signature_key))
    }
}
