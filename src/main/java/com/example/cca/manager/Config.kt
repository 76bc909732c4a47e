package com.example.cca.manager

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.example.cca.CCApplication
import com.example.cca.R
import com.example.cca.model.LanguageModel
import com.example.cca.model.LanguageModelNew
import com.example.cca.model.MoreFeatureModel
import com.example.cca.model.TopicsModel
import com.jalvenor.libraries.nwbilling.model.NWProduct
import java.util.Locale

/**
 * App-wide settings and session values. The server addresses come from settings: the system
 * property cca.api.endpoint (cca.ollama.url) when set, else R.string.api_endpoint
 * (R.string.ollama_base_url) in values/settings.xml. The purchase state is AppPreferences' flag.
 */
object Config {

    fun endPointApi(): String =
        System.getProperty("cca.api.endpoint") ?: CCApplication.appContext.getString(R.string.api_endpoint)

    fun ollamaBaseUrl(): String =
        System.getProperty("cca.ollama.url") ?: CCApplication.appContext.getString(R.string.ollama_base_url)

    @get:JvmName("isDebugValue")
    val isDebug: Boolean
        get() = com.example.cca.isDebug

    fun isDebug(): Boolean = isDebug

    @get:JvmName("isPurchasedValue")
    val isPurchased: Boolean
        get() = AppPreferences.isPurchased

    fun isPurchased(): Boolean = AppPreferences.isPurchased

    // Where the paywall that led to a purchase was opened from, for the purchase events.
    var sourcePurchased: String = ""
    var typePurchased: String = ""
    var botIdPurchased: String = ""

    /** True while an offer (discount) paywall is on screen. */
    @set:JvmName("offerPaywallValue")
    var offerPaywall: Boolean = false

    val isOfferPaywall: Boolean
        get() = offerPaywall

    fun setOfferPaywall(value: Boolean) {
        offerPaywall = value
    }

    /**
     * The plans of the first-generation and older paywalls (weekly, yearly, lifetime, in that order; the
     * ids the first-generation paywalls compare), and those of the older paywall's offer pop-ups.
     */
    val products: ArrayList<NWProduct> = arrayListOf(
        NWProduct("newway.open.chatgpt.ai.chat.bot.weekly1", "subs"),
        NWProduct("newway.open.chatgpt.ai.chat.bot.yearly", "subs"),
        NWProduct("newway.open.chatgpt.ai.chat.bot.lifetime1", "inapp")
    )

    val saleProducts: ArrayList<NWProduct> = arrayListOf(
        NWProduct("weekly_premium_sale", "subs"),
        NWProduct("yearly_premium_discount", "subs"),
        NWProduct("yearly_premium_offer", "subs")
    )

    /** Speech languages: every locale with a country, by language tag. */
    @get:JvmName("dataValue")
    val data: ArrayList<LanguageModelNew> by lazy {
        Locale.getAvailableLocales()
            .filter { it.country.isNotEmpty() }
            .distinctBy { it.toLanguageTag() }
            .mapTo(ArrayList()) { LanguageModelNew(it.toLanguageTag(), it.displayName) }
    }

    fun getData(): ArrayList<LanguageModelNew> = data

    /** True while a reply is being animated; the input waits for it. */
    @get:JvmName("isAnimatedLiveData")
    val isAnimated = MutableLiveData(false)

    fun isAnimated(): MutableLiveData<Boolean> = isAnimated

    var listTopics: List<TopicsModel> = listOf()

    val audioPremium: Int = R.raw.audio_premium

    fun shareApp(activity: Activity) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
            putExtra(
                Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=${activity.packageName}"
            )
        }
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)))
    }

    // First-generation screens: the store's products, the voice languages, the chat switches.
    val allProducts: ArrayList<NWProduct>
        get() = ArrayList(products + saleProducts)

    /** Voice assistant languages: every locale with a country, the chosen one selected (made on first read). */
    private var languages: ArrayList<LanguageModel>? = null
    var listLanguages: ArrayList<LanguageModel>
        get() = languages ?: Locale.getAvailableLocales()
            .filter { it.country.isNotEmpty() }
            .distinctBy { it.toLanguageTag() }
            .mapTo(ArrayList()) { LanguageModel(it.displayName, it.toLanguageTag(), it.language == AppPreferences.languageVoiceAssistant) }
            .also { languages = it }
        set(value) { languages = value }
    var apiSM: Boolean = false
    val statusFunction: Boolean = true

    // First-generation photo-art tools: the "more features" sheet's rows and the editor's style lists.
    var listFeatures: ArrayList<MoreFeatureModel> = arrayListOf(
        MoreFeatureModel(id = 0, label = R.string.feature_title_image, image_name = R.drawable.icon_prompt_image,
            question_suggest = R.string.feature_qes_suggest_image, type = 1)
    )

    val LANGUAGE_PROGRAMMER: Array<String> = arrayOf(
        "Python", "Java", "JavaScript", "TypeScript", "Kotlin", "Swift", "C", "C++", "C#", "Go",
        "Rust", "PHP", "Ruby", "Dart", "SQL"
    )

    val TRANSLATE: Array<String> = arrayOf(
        "English", "Spanish", "French", "German", "Italian", "Portuguese", "Russian", "Chinese",
        "Japanese", "Korean", "Vietnamese", "Thai", "Indonesian", "Arabic", "Hindi", "Turkish"
    )
}
