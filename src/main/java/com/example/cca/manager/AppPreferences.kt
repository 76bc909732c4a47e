/*
 * Each setting is a delegated property whose Pref delegate reads or writes the SharedPreferences
 * key equal to the property's name, picking the typed getter or putter from the runtime type of
 * the default or the value. All delegates share the one preferences handle that init sets, so
 * every access depends on init having run first. botInfoConverted and the bot lookups bypass Pref
 * and parse JSON themselves, and hasApiOpenAppLoaded forwards to a process-wide variable. The
 * explicit get, set and is functions sit beside JvmName-renamed accessors, so both shapes reach
 * the same key.
 */
package com.example.cca.manager

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate
import com.example.cca.model.network_model.BotModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The app's settings and cached state, kept in one SharedPreferences file under the property names.
 * CCApplication calls init before anything reads it. Lists and models are cached as JSON strings.
 * Where callers use a value in several forms (isPurchased / isPurchased() / purchased /
 * setPurchased(..)), every form reads and writes the same stored value.
 */
object AppPreferences {

    /**
     * Touching any property before init throws UninitializedPropertyAccessException, because the
     * handle is lateinit.
     */
    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences("cca_preferences", Context.MODE_PRIVATE)
    }

    /** Stores a Boolean, Int, Long, Float or String under the property's name. */
    private class Pref<T>(private val default: T) : ReadWriteProperty<Any, T> {
        /**
         * The branch is chosen from the default's runtime type, not from T, so each key must keep
         * one stored type: reading a key written as another type makes the typed getter throw
         * ClassCastException. A String default, or a null one, falls to getString.
         */
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any, property: KProperty<*>): T = with(preferences) {
            when (default) {
                is Boolean -> getBoolean(property.name, default)
                is Int -> getInt(property.name, default)
                is Long -> getLong(property.name, default)
                is Float -> getFloat(property.name, default)
                else -> getString(property.name, default as String?)
            } as T
        }

        /**
         * The putter is picked from the value itself, so a null String reaches putString(null),
         * which removes the key instead of storing null.
         */
        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            val editor = preferences.edit()
            when (value) {
                is Boolean -> editor.putBoolean(property.name, value)
                is Int -> editor.putInt(property.name, value)
                is Long -> editor.putLong(property.name, value)
                is Float -> editor.putFloat(property.name, value)
                else -> editor.putString(property.name, value as String?)
            }
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a read right after a write already sees the new value.
            editor.apply()
        }
    }

    /**
     * The property name becomes the key, so a renamed property reads its default until written
     * again. Aliases such as purchased and isShowedIntro store under the key of the property they
     * forward to (isPurchased, showedIntro).
     */
    private fun <T> pref(default: T) = Pref(default)

    // ── Purchase ──────────────────────────────────────────────────
    @get:JvmName("isPurchasedValue") @set:JvmName("isPurchasedValue")
    var isPurchased: Boolean by pref(false)

    /**
     * This function would have the same JVM signature as the property's getter, which is why both
     * accessors are renamed to isPurchasedValue; the other JvmName annotations in this object do
     * the same for their explicit get, set and is functions.
     */
    fun isPurchased(): Boolean = isPurchased

    /**
     * purchased has no key of its own: it forwards to isPurchased, and its setter is renamed so it
     * does not clash with setPurchased(Boolean).
     */
    @set:JvmName("purchasedValue")
    var purchased: Boolean
        get() = isPurchased
        set(value) {
            isPurchased = value
        }

    fun setPurchased(value: Boolean) {
        isPurchased = value
    }

    var hasConnectApiQonversion: Boolean by pref(false)

    @get:JvmName("qonversionIdValue") @set:JvmName("qonversionIdValue")
    var qonversionId: String by pref("")

    var qonversionID: String
        get() = qonversionId
        set(value) {
            qonversionId = value
        }

    /**
     * A null id is stored as an empty string, so the non-null qonversionId never reads back null;
     * setTokenNew, setTokenUser and setToken do the same.
     */
    fun setQonversionId(value: String?) {
        qonversionId = value ?: ""
    }

    @set:JvmName("countRenewableValue")
    var countRenewable: Int by pref(0)

    fun setCountRenewable(value: Int) {
        countRenewable = value
    }

    @set:JvmName("trialEndedTimeValue")
    private var trialEndedTime: Long by pref(0L)

    fun setTrialEndedTime(time: Long) {
        trialEndedTime = time
    }

    @set:JvmName("offerGroupValue")
    var offerGroup: String by pref("")

    fun setOfferGroup(value: String) {
        offerGroup = value
    }

    var hasShowPushNotification: Boolean by pref(false)

    @set:JvmName("hasGiftDiscountValue")
    var hasGiftDiscount: Boolean by pref(false)

    fun setHasGiftDiscount(value: Boolean) {
        hasGiftDiscount = value
    }

    @set:JvmName("hasShowDiscount30Value")
    var hasShowDiscount30: Boolean by pref(false)

    fun setHasShowDiscount30(value: Boolean) {
        hasShowDiscount30 = value
    }

    var discountOfferShown: Boolean by pref(false)
    var discountOfferStartTime: Long by pref(0L)
    var yearly30DiscountShown: Boolean by pref(false)
    var yearly30DiscountStartTime: Long by pref(0L)

    /**
     * Resets both values to their pref defaults together, so the offer reads as not shown and
     * having no start time.
     */
    fun clearDiscountOffer() {
        discountOfferShown = false
        discountOfferStartTime = 0L
    }

    /**
     * The same paired reset for the yearly discount's flag and start time.
     */
    fun clearYearly30Discount() {
        yearly30DiscountShown = false
        yearly30DiscountStartTime = 0L
    }

    var timerStartDiscountYear: Long by pref(0L)
    var timerStartOfferYear: Long by pref(0L)
    var totalTimerDiscountYear: Long by pref(0L)
    var totalTimerOfferYear: Long by pref(0L)

    // ── Account and tokens ────────────────────────────────────────
    @set:JvmName("tokenNewValue")
    var tokenNew: String by pref("")

    fun setTokenNew(value: String?) {
        tokenNew = value ?: ""
    }

    @set:JvmName("tokenUserValue")
    var tokenUser: String by pref("")

    fun setTokenUser(value: String?) {
        tokenUser = value ?: ""
    }

    /** The older screens' user token (their sign-in, profile and settings), kept apart from the session's [tokenNew]. */
    @set:JvmName("tokenValue")
    var token: String by pref("")

    /**
     * A read-only alias of token; because the property's own name starts with get, Java sees its
     * getter as getGetToken().
     */
    val getToken: String
        get() = token

    var uuidr: String by pref("")
    var fcmToken: String by pref("")

    @get:JvmName("idOfUserValue")
    var idOfUser: Int by pref(0)

    fun getIdOfUser(): Int = idOfUser

    @get:JvmName("idOfGuestValue")
    var idOfGuest: Int by pref(0)

    fun getIdOfGuest(): Int = idOfGuest

    var emailOfUser: String by pref("")
    var nameOfUser: String by pref("")

    @set:JvmName("pointOfUserValue")
    var pointOfUser: Long by pref(0L)

    fun setPointOfUser(point: Long) {
        pointOfUser = point
    }

    var genImageCredits: Int by pref(0)

    /** Not kept on disk: true once the open-app call has answered in this process. */
    var hasApiOpenAppLoaded: Boolean
        get() = com.example.cca.hasApiOpenAppLoaded
        set(value) {
            // Writes go to the package-level com.example.cca.hasApiOpenAppLoaded, so code reading
            // that variable directly sees the same value as this property.
            com.example.cca.hasApiOpenAppLoaded = value
        }

    // ── Chat state ────────────────────────────────────────────────
    @get:JvmName("numberResponseIDValue") @set:JvmName("numberResponseIDValue")
    var numberResponseID: String by pref("")

    fun getNumberResponseID(): String = numberResponseID

    fun setNumberResponseID(value: String) {
        numberResponseID = value
    }

    /**
     * Declared String? with a "" default: assigning null removes the key, so the next read gives
     * "" again and null is never read back.
     */
    @set:JvmName("newChatWithBotValue")
    var newChatWithBot: String? by pref<String?>("")

    fun setNewChatWithBot(value: String?) {
        newChatWithBot = value
    }

    var numberResponseChatSuccess: Int by pref(0)
    var newConversation: Int by pref(0)
    /**
     * Reads 1 rather than 0 until a sync stores a page number.
     */
    var lastSyncedPageConversation: Int by pref(1)

    @set:JvmName("timestampLastSyncConversationValue")
    var timestampLastSyncConversation: Long by pref(0L)

    fun setTimestampLastSyncConversation(value: Long) {
        timestampLastSyncConversation = value
    }

    @get:JvmName("countMessageValue")
    var countMessage: Int by pref(0)

    fun getCountMessage(): Int = countMessage

    var promptCount: Int by pref(0)
    var model: String by pref("")
    var chatModel: String by pref("")
    var max_tokens: Int by pref(0)
    var max_tokens_chat: Int by pref(0)

    @get:JvmName("isGeminiValue")
    var isGemini: Boolean by pref(false)

    fun isGemini(): Boolean = isGemini

    /** Bots by conversation id, cached as JSON. */
    var botInfoConverted: HashMap<String, Any>?
        get() = runCatching {
            // Read straight from the botInfoConverted key: an absent key gives null from Gson, and
            // malformed JSON is caught by runCatching, so both cases read as null. Gson turns
            // numbers inside the map into Double.
            Gson().fromJson<HashMap<String, Any>>(
                preferences.getString("botInfoConverted", null),
                object : TypeToken<HashMap<String, Any>>() {}.type
            )
        }.getOrNull()
        set(value) {
            // The whole map is serialised on every assignment; assigning null stores a null
            // string, which removes the key.
            preferences.edit().putString("botInfoConverted", value?.let { Gson().toJson(it) }).apply()
        }

    // ── Bot catalogue cache (JSON) ────────────────────────────────
    @get:JvmName("currentDefaultServiceValue")
    var currentDefaultService: String by pref("")

    fun getCurrentDefaultService(): String = currentDefaultService

    @get:JvmName("listDefaultServiceValue")
    var listDefaultService: String by pref("")

    fun getListDefaultService(): String = listDefaultService

    var listFeatureToolsData: String by pref("")

    @get:JvmName("listNewToolsBotsDataValue")
    var listNewToolsBotsData: String by pref("")

    fun getListNewToolsBotsData(): String = listNewToolsBotsData

    var infoSearchAiBot: String by pref("")
    var genImageBotDefault: String by pref("")
    var listAiStoreBanner: String by pref("")
    var listTemplateGenImage: String by pref("")
    var listBrands: String by pref("")
    /**
     * Private, and set in this object only by updateCacheTimestamp, to the current wall-clock
     * milliseconds.
     */
    private var cacheTimestamp: Long by pref(0L)

    fun updateCacheTimestamp() {
        cacheTimestamp = System.currentTimeMillis()
    }

    /**
     * A list that was never cached or does not parse yields an empty list instead of throwing,
     * because both a null fromJson result and any exception end at emptyList().
     */
    private fun cachedBots(json: String): List<BotModel> =
        runCatching { Gson().fromJson(json, Array<BotModel>::class.java)?.toList() }.getOrNull() ?: emptyList()

    /**
     * Concatenates default services, feature tools, then new tools, parsing all three strings on
     * every call, and lookups take the first match. An id in two lists resolves to the earlier
     * list's bot. With defaults [A, B] and no bot whose id is "x", getBotById("x") returns A; it
     * returns null only when no list has the id and the default list is empty.
     */
    private fun allCachedBots(): List<BotModel> =
        cachedBots(listDefaultService) + cachedBots(listFeatureToolsData) + cachedBots(listNewToolsBotsData)

    /** The cached bot with this id, else the first default service (null when nothing is cached). */
    fun getBotById(id: String): BotModel? =
        allCachedBots().firstOrNull { it.id == id } ?: cachedBots(listDefaultService).firstOrNull()

    /**
     * Both fields are compared with ==, so null arguments match only bots whose model and service
     * are also null; unlike getBotById there is no fallback, and no match gives null.
     */
    fun getBotByModelAndService(model: String?, service: String?): BotModel? =
        allCachedBots().firstOrNull { it.model == model && it.service == service }

    // ── Remote config copies ──────────────────────────────────────
    var getTopics: String by pref("")
    var getMoreApp: String by pref("")
    var configPromptImage: String by pref("")
    var turnOnPromptInImage: Int by pref(0)
    var turn_on_free: Int by pref(0)
    var count_prompt_image: Int by pref(0)

    @get:JvmName("new_reward_video_revice_free_messageValue")
    var new_reward_video_revice_free_message: Int by pref(0)

    var new_reward_video_unlock_limited_message: Int by pref(0)

    @get:JvmName("new_limit_reward_adsValue")
    var new_limit_reward_ads: Int by pref(0)

    var limit_reward_ads: Int by pref(0)
    var reward_video_revice_free_message: Int by pref(0)
    var reward_video_unlock_limited_message: Int by pref(0)

    // ── Language, theme and speech ────────────────────────────────
    @get:JvmName("appLanguageValue")
    var appLanguage: String by pref("")

    fun getAppLanguage(): String = appLanguage

    @get:JvmName("defaultLanguageTagValue")
    var defaultLanguageTag: String by pref("")

    fun getDefaultLanguageTag(): String = defaultLanguageTag

    @get:JvmName("languageForSpeechValue") @set:JvmName("languageForSpeechValue")
    var languageForSpeech: String by pref("")

    fun getLanguageForSpeech(): String = languageForSpeech

    fun setLanguageForSpeech(value: String) {
        languageForSpeech = value
    }

    /**
     * Unlike the other language values, this one starts at "en" rather than empty.
     */
    var languageVoiceAssistant: String by pref("en")

    /**
     * The default is AppCompatDelegate's follow-system night mode, so until a theme is stored the
     * app follows the system theme.
     */
    @get:JvmName("darkthemesValue")
    var darkthemes: Int by pref(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)


    // ── Onboarding, rating and tips ───────────────────────────────
    var showedIntro: Boolean by pref(false)

    /**
     * isShowedIntro keeps no key of its own and is stored under showedIntro; its accessors are
     * renamed so they do not collide with the isShowedIntro() function below.
     */
    @get:JvmName("isShowedIntroValue") @set:JvmName("isShowedIntroValue")
    var isShowedIntro: Boolean
        get() = showedIntro
        set(value) {
            showedIntro = value
        }

    fun isShowedIntro(): Boolean = showedIntro

    var numberOpenApp: Int by pref(0)
    var timeOpenAppDay: Long by pref(0L)
    var completedOnboarding: Int by pref(0)
    var isShowedRating: Boolean by pref(false)

    @set:JvmName("rate5StarValue")
    var rate5Star: Boolean by pref(false)

    /**
     * isRate5Star only reads rate5Star; its getter is renamed because isRate5Star() would
     * otherwise be declared twice on the JVM.
     */
    @get:JvmName("isRate5StarValue")
    val isRate5Star: Boolean
        get() = rate5Star

    fun isRate5Star(): Boolean = rate5Star

    fun setRate5Star(b: Boolean) {
        rate5Star = b
    }

    @set:JvmName("isInviteFriendValue")
    var isInviteFriend: Boolean by pref(false)

    @set:JvmName("hasSeenAiBattleValue")
    var hasSeenAiBattle: Boolean by pref(false)

    fun setHasSeenAiBattle(value: Boolean) {
        hasSeenAiBattle = value
    }

    var hasIntroSpeakView: Boolean by pref(false)

    @get:JvmName("isSearchInfoScenarioValue")
    var isSearchInfoScenario: Boolean by pref(false)

    fun isSearchInfoScenario(): Boolean = isSearchInfoScenario

    var isSearchInfoTutorialShown: Boolean by pref(false)

    @get:JvmName("lastSeenWhatsNewVersionValue")
    var lastSeenWhatsNewVersion: String by pref("")

    fun getLastSeenWhatsNewVersion(): String = lastSeenWhatsNewVersion

    // ── Deep links ────────────────────────────────────────────────
    var hasDeeplinkPromo: Boolean by pref(false)
    var deeplinkStartTime: Long by pref(0L)
    var deeplinkEndTime: Long by pref(0L)
    var lastDeepLinkParams: String by pref("")

    /**
     * Clears the time window and the saved parameters but leaves hasDeeplinkPromo unchanged.
     */
    fun clearDeepLinkData() {
        deeplinkStartTime = 0L
        deeplinkEndTime = 0L
        lastDeepLinkParams = ""
    }

    // ── Analytics counters ────────────────────────────────────────
    var troasCache: Float by pref(0f)
    var totalPointIn: Long by pref(0L)
    var totalPointOut: Long by pref(0L)
    var lastTimeUpdatePointIn: Long by pref(0L)
    var lastTimeUpdatePointOut: Long by pref(0L)
    var totalConversation: Int by pref(0)
    var totalChat: Int by pref(0)
    var totalPaywallView: Int by pref(0)

    @get:JvmName("puSubCountValue") @set:JvmName("puSubCountValue")
    var puSubCount: Int by pref(0)

    fun getPuSubCount(): Int = puSubCount

    fun setPuSubCount(value: Int) {
        puSubCount = value
    }

    var puOfferCount: Int by pref(0)
    var puImageCreditCount: Int by pref(0)
    var hasInAppUserID: Boolean by pref(false)
    var userFirstAction: String by pref("")

    // ── Local Ollama server ───────────────────────────────────────
    var ollamaDiscoveredUrl: String by pref("")

    // ── First-generation screens (splash, homes, paywalls, invite) ──
    var timestampCurrent: Long by pref(0L)
    var numberFirstOpenApp: Int by pref(0)
    var timesHomeAndReceive: Int by pref(0)
    var countActiveKeyboard: Int by pref(0)

    /** A one-time (lifetime) purchase, recorded beside the purchase flag. */
    @set:JvmName("purchasedOneTimeValue")
    private var purchasedOneTime: Boolean by pref(false)

    /**
     * Writes only the separate purchasedOneTime key; isPurchased is left unchanged.
     */
    fun setPurchasedOneTime(value: Boolean) {
        purchasedOneTime = value
    }

    fun setToken(value: String?) {
        token = value ?: ""
    }

    fun setInviteFriend(value: Boolean) {
        isInviteFriend = value
    }

    /**
     * Java-facing getters for properties whose own getters were renamed with JvmName; each reads
     * the same key as its property.
     */
    fun getDarkthemes(): Int = darkthemes

    fun getNew_limit_reward_ads(): Int = new_limit_reward_ads

    fun getNew_reward_video_revice_free_message(): Int = new_reward_video_revice_free_message
}
