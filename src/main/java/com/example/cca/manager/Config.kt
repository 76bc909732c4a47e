package com.example.cca.manager

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.example.cca.CCApplication
import com.example.cca.R
import com.example.cca.model.LanguageModelNew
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

    /** The plans of the older paywall (weekly, yearly, lifetime) and of its offer pop-ups. */
    val products: ArrayList<NWProduct> = arrayListOf(
        NWProduct("weekly_premium", "subs"),
        NWProduct("yearly_premium", "subs"),
        NWProduct("lifetime_premium", "inapp")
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
}
