/*
 * Tests run under Robolectric against the shared BackendServer, which NetworkClient reaches once a
 * session exists. openWithoutSession repeats the splash handshake and returns the token it stores.
 * Other tests write the JSON caches in AppPreferences and call AppPreferences.init to make the app
 * parse them again. The rest check signatures, the endpoint property, the speech download callback
 * and the default-services collector.
 */
package com.example.cca

import app.chat.FileDownloadCallback
import app.chat.home.ChatConversationViewModel
import app.chat.home.ChatMenuClickHandler
import com.example.cca.backend.BackendServer
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.Config
import com.example.cca.model.AudioRequest
import com.example.cca.model.Choices
import com.example.cca.model.Messages
import com.example.cca.model.TextCompletions
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.model.network_model.BaseResource
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.ServiceModel
import com.example.cca.network.api.NetworkClient
import com.example.cca.network.modules.NetworkModule
import com.example.cca.network.repository.UserService
import com.example.cca.network.repository.UserServiceGetDefaultServicesCollector
import com.example.cca.tools.ToolsTestSupport
import com.example.photoapp.network.PhotoNetwork
import com.google.gson.Gson
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response
import java.io.File
import java.util.UUID

/** The rules the core classes hold: the purchase state, the bot caches kept as JSON, request signatures, the endpoint setting. */
@RunWith(RobolectricTestRunner::class)
class CoreRulesTest {

    /**
     * The running application instance, read again at each use.
     */
    private val app: CCApplication get() = CCApplication.appInstance

    /** The backend stand-in, shared by the whole run (NetworkClient keeps the endpoint of its first request). */
    private val server: BackendServer get() = BackendServer.shared(app.getString(R.string.signature_key))

    /** Opens the app as the splash does on a device without a session: the device is identified by its uuid. */
    private fun openWithoutSession(): String {
        // Reading the property is enough to start the server before the handshake goes out.
        server
        // An empty token makes splashOpen behave as on a first launch and store a new one.
        AppPreferences.tokenNew = ""
        var ok = false
        // Fails with a timeout after 20 seconds if the handshake never reports success.
        runBlocking { withTimeout(20_000) { NetworkModule.system.splashOpen(this, onSuccess = { ok = true }) } }
        assertTrue(ok)
        return AppPreferences.tokenNew
    }

    @Test
    fun purchaseStateFollowsTheServersEntitlement() {
        assertFalse("a new install is unpaid", Config.isPurchased())
        // A fresh uuid gives this test its own guest on the server, untouched by other tests.
        AppPreferences.uuidr = UUID.randomUUID().toString()
        val token = openWithoutSession()
        assertFalse(Config.isPurchased())

        // The entitlement is changed on the server only; the app sees it after the next handshake.
        server.setPaid(token)
        openWithoutSession()
        assertTrue(Config.isPurchased())

        server.setPaid(token, paid = false) // the entitlement has ended
        openWithoutSession()
        assertFalse(Config.isPurchased())
    }

    @Test
    fun everyFormOfThePurchaseFlagIsTheOneConfigReads() {
        AppPreferences.purchased = true
        assertTrue(Config.isPurchased() && Config.isPurchased && AppPreferences.isPurchased())
        AppPreferences.setPurchased(false)
        assertFalse(Config.isPurchased() || Config.isPurchased)
        AppPreferences.isPurchased = true
        // Re-reading the preferences checks that the flag written through the property was stored,
        // not only cached.
        AppPreferences.init(app)
        assertTrue(Config.isPurchased())
    }

    @Test
    fun cachedBotListsAreFoundAfterAFreshRead() {
        // Before anything is cached, a known id gives null and the default list reads as an empty
        // string.
        assertNull("nothing cached yet", AppPreferences.getBotById("66446f6414e2f2ecdc0b1474"))
        assertEquals("", AppPreferences.listDefaultService)

        val gpt = BotModel(id = "b1", name = "GPT", service = "openai", model = "gpt-4o-mini", point = 1)
        val gemini = BotModel(id = "b2", name = "Gemini", service = "gemini", model = "gemini-pro", mimeType = "image/*")
        val search = BotModel(id = "s1", name = "Search", type = "search_ai", service = "search", model = "web")
        val coder = BotModel(id = "t1", name = "Coder", type = "write_code", isVip = true)
        AppPreferences.listDefaultService = Gson().toJson(listOf(gpt, gemini))
        AppPreferences.listFeatureToolsData = Gson().toJson(listOf(search))
        AppPreferences.listNewToolsBotsData = Gson().toJson(listOf(coder))
        // The three lists are parsed again from their JSON, so the lookups below go through that
        // parsing.
        AppPreferences.init(app)

        assertEquals(gemini, AppPreferences.getBotById("b2"))
        assertEquals(search, AppPreferences.getBotById("s1"))
        assertEquals(coder, AppPreferences.getBotById("t1"))
        assertEquals("an unknown id gives the first default bot", gpt, AppPreferences.getBotById("gone"))
        assertEquals(gemini, AppPreferences.getBotByModelAndService("gemini-pro", "gemini"))
        // A bot matches only when both model and service agree.
        assertNull(AppPreferences.getBotByModelAndService("gemini-pro", "openai"))
    }

    @Test
    fun searchBotInfoComesBackOrFallsBackToSearchAi() {
        assertEquals("SearchAI", ConversationBotModel().applySearchAIBotInfo().name)

        val search = BotModel(id = "s1", name = "Web search", type = "search_ai", service = "search", model = "web", point = 2)
        AppPreferences.infoSearchAiBot = Gson().toJson(search)
        AppPreferences.init(app)

        val conversation = ConversationBotModel().applySearchAIBotInfo()
        assertEquals(listOf("s1", "Web search", "search_ai", "search", "web"),
            listOf(conversation.botId, conversation.name, conversation.type, conversation.service, conversation.model))
        // The bot's point of 2 comes back as a Long on the conversation.
        assertEquals(2L, conversation.point)
    }

    @Test
    fun backendAcceptsTheAppsSignatureAndRefusesATamperedMessage() {
        AppPreferences.uuidr = UUID.randomUUID().toString()
        openWithoutSession()
        val message = "Read this sentence aloud."

        assertEquals(200, NetworkClient.apiInterface.textToVoiceAI(content = message).execute().code())
        // The signature is computed for the original message but sent with an extra character, so
        // the server must refuse it.
        val tampered = NetworkClient.apiInterface.textToVoiceAI(content = "$message!", signature = app.getSignature(message))
        assertEquals(403, tampered.execute().code())
        // The three signature functions must give the same value for the same input.
        assertEquals(app.getSignature(message), app.getSignatureSafe(message))
        assertEquals(app.getSignature(message), app.getHmacSignature(message))
    }

    @Test
    fun endpointFollowsTheSetting() {
        // The old value is kept so the finally block can restore it for later tests.
        val before = System.getProperty("cca.api.endpoint")
        try {
            System.setProperty("cca.api.endpoint", "http://localhost:9000/")
            assertEquals("http://localhost:9000/", Config.endPointApi())
            System.clearProperty("cca.api.endpoint")
            // With the property cleared, the endpoint falls back to the api_endpoint string
            // resource.
            assertEquals(app.getString(R.string.api_endpoint), Config.endPointApi())
        } finally {
            if (before != null) System.setProperty("cca.api.endpoint", before)
        }
    }

    @Test
    fun anEmptySpeechDownloadEndsTheReplyOnceWithNoAudio() {
        val vm = ChatConversationViewModel()
        val statuses = ArrayList<String?>()
        vm.statusLive.observeForever { statuses.add(it) }
        val reply = Choices(message = Messages("assistant", "Water the basil daily."))
        // The handler receives the reply and its completion; it is what the callback calls when
        // the download ends.
        val done = ChatMenuClickHandler(vm, 2, reply, TextCompletions(choices = arrayListOf(reply)))
        val call = PhotoNetwork().textToSpeech(AudioRequest("Water the basil daily."), "application/json")

        // The call is only built, never executed; onResponse gets an empty body directly, which
        // must end the reply with one empty status.
        FileDownloadCallback(File(app.cacheDir, "speech.mp3"), done).onResponse(call, Response.success("".toResponseBody()))
        assertEquals(listOf(""), statuses)
    }

    @Test
    fun defaultServicesWithoutTheImageBotFallBackToTheFirstFeaturedBotAndAreSaved() {
        val writer = BotModel(id = "f1", name = "Writer", type = "chat")
        val gpt = BotModel(id = "b1", name = "GPT", service = "openai", model = "gpt-4o-mini")
        // There is no image bot in the answer, so the image default must fall back to the first
        // featured bot, the writer.
        val answer = ServiceModel(featuredBots = arrayListOf(writer), officialBots = arrayListOf(gpt), aiStoreBannerBots = arrayListOf(gpt))
        var result: Boolean? = null
        server // started first: NetworkClient keeps the endpoint of its first use, which may be the service below
        val collector = UserServiceGetDefaultServicesCollector(UserService(BaseViewModel())) { result = it }

        // The collector runs on the main scope, and the test polls until that job is complete
        // before reading the result.
        val handled = MainScope().launch { collector.emit(BaseResource.Success(answer)) }
        ToolsTestSupport.waitUntil("the answer handled") { handled.isCompleted }
        assertEquals(true, result)
        // The first official bot becomes the current default service, and the official list is
        // saved as the default list.
        assertEquals("b1", AppPreferences.currentDefaultService)
        assertEquals(listOf(gpt), Gson().fromJson(AppPreferences.listDefaultService, Array<BotModel>::class.java).toList())
        assertEquals(writer, Gson().fromJson(AppPreferences.genImageBotDefault, BotModel::class.java))
    }
}
