package com.example.cca.manager

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.common.RootActivity
import com.example.cca.model.network_model.BotModel
import com.example.cca.views.auth.forgot.ForgotPasswordNewActivity
import com.example.cca.views.auth.regiester.RegisterNewActivity
import com.example.cca.views.conversations.ConversationsNewActivity
import com.example.cca.views.home.HomeNewActivity
import com.example.cca.views.intro.IntroNewActivity
import com.example.cca.views.language.AppLanguageActivity
import com.example.cca.views.language.activity.MainLanguageActivity
import com.example.cca.views.new_chat.BotInfoActivity
import com.example.cca.views.new_chat.NewChatActivity
import com.example.cca.views.new_chat.gen_image.GenImageActivity
import com.example.cca.views.new_chat.select_text.SelectTextActivity
import com.example.cca.views.profiles.ProfileNewActivity
import com.example.cca.views.purchase.IapNewV2Activity
import com.example.cca.views.purchase.IapNewV3Activity
import com.example.cca.views.purchase.discount.DiscountIntroActivity
import com.example.cca.views.purchase.discount.DiscountPercentActivity
import com.example.cca.views.purchase.discount.DiscountTrailActivity
import com.example.cca.views.search.SearchBotActivity
import com.example.cca.views.search_ai.SearchAiMainActivity
import com.example.cca.views.speak_view.SpeakActivity
import com.example.cca.views.splash.SplashNewActivity
import com.example.cca.views.voice_realtime.VoiceRealTimeActivity
import com.google.gson.Gson

/**
 * NavigationManager - Centralized navigation handler with animation support
 *
 * Features:
 * - Type-safe navigation methods for each screen
 * - Compatible with SharedElement transitions (enter/exit animations)
 * - Support for both ActivityResultLauncher and direct startActivity
 * - Automatic Intent building with extras
 * - Centralized animation configuration using Animatoo
 * - Automatic screen-specific animation mapping
 */
class NavigationManager(private val activity: RootActivity) {

    // ==================== Animation Configuration ====================

    /**
     * Animation types available for activity transitions
     */
    enum class AnimationType {
        SLIDE_LEFT,      // Slide in from right to left
        SLIDE_RIGHT,     // Slide in from left to right
        SLIDE_UP,        // Slide in from bottom to top
        SLIDE_DOWN,      // Slide in from top to bottom
        FADE,            // Fade in/out
        ZOOM,            // Zoom in/out
        NONE             // No animation
    }

    /**
     * Data class to hold navigation configuration
     */
    private data class NavigationInfo(
        val intent: Intent,
        val animationType: AnimationType = AnimationType.SLIDE_LEFT, // Default: left animation
        val extras: Bundle? = null
    )

    companion object {
        /**
         * The IAP screen must finish with this exact result code for purchasedCallback to run. Any
         * other code, including RESULT_OK, is ignored and leaves the pending callback in place.
         */
        private const val RESULT_CODE_PURCHASE = 908900
        private const val TAG = "NavigationManager"

        /**
         * Flag to track if IAP is currently showing
         * Prevents multiple IAP activities from launching simultaneously
         */
        @Volatile
        private var isIAPShowing: Boolean = false

        /**
         * Set IAP showing flag
         */
        fun setIAPShowing(isShowing: Boolean) {
            // The flag lives in the companion object, so every NavigationManager in the process
            // shares it. In this class it is set true on each IAP launch and reset to false only
            // when a launch fails. After a successful launch it stays true until
            // setIAPShowing(false) is called.
            isIAPShowing = isShowing
            Log.d(TAG, "IAP showing flag set to: $isShowing")
        }

        /**
         * Check if IAP is currently showing
         */
        fun isIAPCurrentlyShowing(): Boolean {
            return isIAPShowing
        }
    }

    // ==================== Result Launchers ====================

    private val purchaseLauncher = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_CODE_PURCHASE) {
            // Missing result data or a missing extra both count as not purchased.
            val isPurchased = result.data?.getBooleanExtra("purchase_success", false) ?: false
            purchasedCallback?.invoke(isPurchased)
            // The callback is cleared after one delivery, so a later purchase result cannot reach
            // a caller that has already been answered.
            purchasedCallback = null
        }
    }

    private var purchasedCallback: ((isPurchased: Boolean) -> Unit)? = null

    /**
     * Like every launcher here, this is registered while the manager is being constructed.
     * registerForActivityResult must run before the activity reaches STARTED, so the manager has
     * to be created during activity setup.
     */
    private var newChatCallback: (() -> Unit)? = null
    private val newChatLauncher = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        Log.e("NavigationManager", "Result from NewChat: ${result.resultCode}")
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            // newChatCallback is never cleared. It fires on every RESULT_OK until the next
            // gotoNewChat replaces it.
            newChatCallback?.invoke()
        }
    }

    var speakActionCallback: ((String) -> Unit)? = null
    val speakLauncher = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            val dataResult = result.data?.getStringExtra("conversation_bot_model_id")
            Log.d("NavigationManager", "speakLauncher result data: $dataResult")
            // A RESULT_OK without the id extra is dropped and does not call the callback.
            if (dataResult != null) {
                speakActionCallback?.invoke(dataResult)
            }
        }
    }

    var editImageCallback: ((Array<String>) -> Unit)? = null
    val editImageAILauncher = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == 191919133) {
            // Only result code 191919133 is handled. editImageCallback stays set after it fires.
            result.data?.let {
                val resultEditImage = it.getStringArrayExtra("result_edit_image")
                resultEditImage?.let { editedImages -> editImageCallback?.invoke(editedImages) }
            }
        }
    }

    var searchBotCallback: (() -> Unit)? = null
    private val searchBotLauncher = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        Log.d(TAG, "SearchBot result: ${result.resultCode}")
        // Only result code 789675 counts as a selection, and the callback is cleared after its
        // first use.
        if (result.resultCode == 789675) {
            searchBotCallback?.invoke()
            searchBotCallback = null
        }
    }

    // ==================== Animation Mapping ====================

    /**
     * Configuration Map: Activity Class -> Animation Type
     * Define default animation for each screen here for easy maintenance
     */
    private val defaultAnimations: MutableMap<Class<out AppCompatActivity>, AnimationType> = mutableMapOf(
        // Entry screens - Fade animation
        HomeNewActivity::class.java to AnimationType.FADE,
        IntroNewActivity::class.java to AnimationType.FADE,

        // Slide down
        RegisterNewActivity::class.java to AnimationType.SLIDE_DOWN,

        // Forward navigation - Slide left (default forward motion)
        NewChatActivity::class.java to AnimationType.SLIDE_LEFT,
        VoiceRealTimeActivity::class.java to AnimationType.SLIDE_LEFT,
        ConversationsNewActivity::class.java to AnimationType.SLIDE_LEFT,

        // Settings/Content screens - Slide left
        MainLanguageActivity::class.java to AnimationType.SLIDE_LEFT,
        SpeakActivity::class.java to AnimationType.SLIDE_LEFT,
        IapNewV2Activity::class.java to AnimationType.SLIDE_LEFT,

        // Auxiliary screens - Slide left
        SearchBotActivity::class.java to AnimationType.SLIDE_LEFT,
        ForgotPasswordNewActivity::class.java to AnimationType.SLIDE_LEFT,
        ProfileNewActivity::class.java to AnimationType.SLIDE_LEFT,

        // Special animations
        SelectTextActivity::class.java to AnimationType.ZOOM
    )


    // ==================== Core Navigation Method ====================

    /**
     * Core navigation method that applies animations and extras
     */
    private fun navigate(info: NavigationInfo) {
        // Bundle keys overwrite extras of the same name that are already on the intent.
        info.extras?.let { info.intent.putExtras(it) }

        try {
            // If the activity is finishing or destroyed, nothing is started or logged.
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.startActivity(info.intent)
                // The animation runs only after startActivity returns. A skipped or failed start
                // therefore plays no transition.
                applyAnimation(info.animationType)
            }
        } catch (e: RuntimeException) {
            // The component is always set here because createNavInfo builds the intent from a
            // class.
            val componentName = info.intent.component?.className
            Log.e(TAG, "Failed to navigate to $componentName: ${e.message}", e)
        }
    }

    /**
     * Applies Animatoo animation based on animation type
     */
    private fun applyAnimation(animationType: AnimationType) {
        when (animationType) {
            AnimationType.SLIDE_LEFT -> Animatoo.animateSlideLeft(activity)
            AnimationType.SLIDE_RIGHT -> Animatoo.animateSlideRight(activity)
            AnimationType.SLIDE_UP -> Animatoo.animateSlideUp(activity)
            AnimationType.SLIDE_DOWN -> Animatoo.animateSlideDown(activity)
            AnimationType.FADE -> Animatoo.animateFade(activity)
            AnimationType.ZOOM -> Animatoo.animateZoom(activity)
            AnimationType.NONE -> { /* No animation */ }
        }
    }

    /**
     * Helper method to create NavigationInfo with default or custom animation
     */
    private fun createNavInfo(
        targetClass: Class<out AppCompatActivity>,
        animationType: AnimationType? = null,
        extras: Bundle? = null
    ): NavigationInfo {
        val intent = Intent(activity, targetClass)
        // Precedence is explicit argument, then the defaultAnimations entry, then SLIDE_LEFT. For
        // example, AppLanguageActivity and SplashNewActivity have no entry, so they slide left.
        val finalAnimation = animationType ?: defaultAnimations[targetClass] ?: AnimationType.SLIDE_LEFT
        return NavigationInfo(intent, finalAnimation, extras)
    }

    /**
     * Allows updating animation mapping at runtime if needed
     */
    fun setCustomAnimation(targetClass: Class<out AppCompatActivity>, animationType: AnimationType) {
        // The map belongs to this instance. An override affects only later navigations through
        // this manager.
        defaultAnimations[targetClass] = animationType
    }

    // ==================== IAP Navigation Helpers ====================

    /**
     * Resolve IAP activity class.
     */
    private fun resolveIapActivityClass(callback: (Class<out AppCompatActivity>) -> Unit) {
        // The callback runs synchronously, so launchIapSafely's try/catch also covers the code
        // inside it.
        callback(defaultIapActivityClass())
    }

    /**
     * The paywall that the IAP entry points open: the one whose offerings ChataiNWQon preloads at
     * launch for unpaid users (PurchaseManager.preloadMainOfferingsForIapNewV3).
     */
    private fun defaultIapActivityClass(): Class<out AppCompatActivity> = IapNewV3Activity::class.java

    /**
     * Construct common IAP extras bundle.
     */
    private fun createIapExtras(
        source: SourceShowIAP,
        isVoiceIAP: Boolean,
        deepLinkRoute: String? = null,
        botId: String? = null
    ): Bundle = Bundle().apply {
        // Both flags are always written, and only one can be true. Any other source sets both to
        // false.
        putBoolean("isSplash", source.value == SourceShowIAP.SPLASH.value)
        putBoolean("isIntro", source.value == SourceShowIAP.INTRO.value)
        putBoolean("isVoiceIAP", isVoiceIAP)
        // Null and empty strings are not written, so the receiver sees them as absent.
        if (!deepLinkRoute.isNullOrEmpty()) putString("deeplink_route", deepLinkRoute)
        if (!botId.isNullOrEmpty()) putString("bot_id", botId)
    }

    /**
     * Launch IAP activity with anti-race safety (IAP showing flag + isFinishing check).
     * [onLaunched] is invoked after the launch attempt, whether it succeeded or not.
     */
    private fun launchIapSafely(
        source: SourceShowIAP,
        extras: Bundle,
        iapType: TypeIAP = TypeIAP.NORMAL,
        onLaunched: (() -> Unit)? = null
    ) {
        if (activity.isFinishing || activity.isDestroyed) {
            Log.e(TAG, "Cannot launch IAP: Activity is finishing or destroyed")
            // onLaunched still runs on this early exit, so callers waiting on it are never left
            // hanging.
            onLaunched?.invoke()
            return
        }
        try {
            // The flag is set before the launch so that duplicate requests are rejected. Every
            // failure path below resets it.
            setIAPShowing(true)
            val iapBotId = extras.getString("bot_id")
            // The open event is logged before launching, so it is recorded even if the launch then
            // fails.
            ChatAnalytics.iapOpen(iapType, source, iapBotId)

            resolveIapActivityClass { iapActivityClass ->
                try {
                    val intent = Intent(activity, iapActivityClass).apply {
                        putExtras(extras)
                    }
                    // ActivityResultLauncher.launch throws IllegalStateException when the launcher
                    // is no longer registered, which the catch below handles.
                    purchaseLauncher.launch(intent)
                    applyAnimation(AnimationType.SLIDE_UP)
                    onLaunched?.invoke()
                } catch (e: IllegalStateException) {
                    Log.e(TAG, "Failed to launch IAP activity: ${e.message}")
                    setIAPShowing(false)
                    // The fallback uses plain startActivity, so no result ever reaches
                    // purchaseLauncher and purchasedCallback is not called from it. The showing
                    // flag also stays false while that screen is open.
                    fallbackStartIapActivity(iapActivityClass, extras)
                    onLaunched?.invoke()
                }
            }
        } catch (e: Exception) {
            // Any other failure clears the flag so that later IAP requests are not blocked
            // forever.
            Log.e(TAG, "Exception in launchIapSafely: ${e.message}")
            setIAPShowing(false)
            onLaunched?.invoke()
        }
    }

    private fun fallbackStartIapActivity(iapActivityClass: Class<out AppCompatActivity>, extras: Bundle) {
        try {
            val fallbackIntent = Intent(activity, iapActivityClass).apply {
                putExtras(extras)
            }
            activity.startActivity(fallbackIntent)
            applyAnimation(AnimationType.SLIDE_UP)
        } catch (e: Exception) {
            Log.e(TAG, "Fallback start activity also failed: ${e.message}")
        }
    }

    // ==================== Navigation Methods ====================

    fun goto(intent: Intent, options: Bundle? = null) {
        // When options are given, they supply the transition and no Animatoo slide is played.
        if (options != null) {
            activity.startActivity(intent, options)
            return
        }
        activity.startActivity(intent)
        Animatoo.animateSlideLeft(activity)
    }

    fun gotoSelectText(content: String) {
        val extras = Bundle().apply {
            putString("content_select", content)
        }
        navigate(createNavInfo(SelectTextActivity::class.java, extras = extras))
    }

    /**
     * Handle opening a discount paywall from a deep link.
     * - discount_percent → DiscountPercentActivity
     * - discount_intro → DiscountIntroActivity
     * - discount_trial → DiscountTrailActivity
     * - known template without offer id → nothing is opened
     * - unknown template → regular IAP
     */
    fun handleGotoDiscountFromDeepLink(p: DeepLinkHandler.Params) {
        Log.e("NavigationManager", "handleGotoDiscountFromDeepLink: $p")

        // Templates are matched as exact, case-sensitive strings.
        val activityClass = when (p.paywall_template) {
            "discount_percent" -> DiscountPercentActivity::class.java
            "discount_intro" -> DiscountIntroActivity::class.java
            "discount_trial" -> DiscountTrailActivity::class.java
            else -> null
        }

        if (activityClass == null) {
            // Unknown template: show regular IAP
            val actPreload = activity
            // The splash screen opens its IAP through its own preload path instead of launching
            // the IAP here.
            if (actPreload is SplashNewActivity) {
                actPreload.openSplashIapAfterPreload()
            } else {
                // The purchase result is ignored because the callback is empty.
                actPreload.navigationManager.gotoNewIAP(SourceShowIAP.SPLASH) { }
            }
            return
        }

        // A known template without an offer id opens nothing.
        val identifier = p.paywall_offer_id ?: return
        launchDiscountActivity(activityClass, identifier, p)
    }

    private fun launchDiscountActivity(activityClass: Class<out AppCompatActivity>, offerId: String, p: DeepLinkHandler.Params) {
        val intent = Intent(activity, activityClass).apply {
            putExtra("offering_id", offerId)
            putExtra("paywall_template", p.paywall_template)
            p.paywall_title?.let { putExtra("paywall_title", it) }
            p.paywall_msg?.let { putExtra("paywall_msg", it) }
            // The percent is stored as an Int extra, so the receiver must read it with
            // getIntExtra.
            p.paywall_percent?.let { putExtra("paywall_percent", it.toInt()) }
        }
        // This start does not check isFinishing and does not go through purchaseLauncher, so no
        // purchase callback fires.
        activity.startActivity(intent)
        applyAnimation(AnimationType.SLIDE_UP)
    }

    /**
     * Navigate to the new IAP (In-App Purchase) screen
     */
    fun gotoNewIAP(
        type: SourceShowIAP,
        deepLinkRoute: String? = null,
        botId: String? = null,
        onLaunched: (() -> Unit)? = null,
        callback: (isPurchased: Boolean) -> Unit
    ) {
        // A user who has already purchased gets onLaunched but never the callback. gotoSpeakIAP
        // answers true instead.
        if (AppPreferences.isPurchased()) {
            onLaunched?.invoke()
            return
        }

        // Prevent multiple IAP activities from launching
        if (isIAPCurrentlyShowing()) {
            Log.w(TAG, "IAP is already showing, ignoring duplicate request from source: ${type.value}")
            onLaunched?.invoke()
            return
        }

        // Setting this replaces any callback still pending from an earlier request.
        purchasedCallback = callback
        // openViewPurchase repeats the showing check. Any failure there still ends in onLaunched.
        openViewPurchase(type, deepLinkRoute, botId, onLaunched)
    }

    /**
     * Navigate to Speak IAP (voice IAP)
     */
    fun gotoSpeakIAP(
        source: SourceShowIAP,
        callback: (isPurchased: Boolean) -> Unit
    ) {
        val purchased = AppPreferences.isPurchased()
        if (purchased) {
            // Unlike gotoNewIAP, an existing purchase is reported to the callback right away.
            callback.invoke(true)
            return
        }

        // Prevent multiple IAP activities from launching
        if (isIAPCurrentlyShowing()) {
            Log.w(TAG, "IAP is already showing, ignoring duplicate voice IAP request")
            // A duplicate voice request returns without calling the callback.
            return
        }

        purchasedCallback = callback
        val iapExtras = createIapExtras(source, isVoiceIAP = true)
        launchIapSafely(source, iapExtras, TypeIAP.VOICE)
    }

    /**
     * Open the unified view purchase screen
     */
    fun openViewPurchase(
        source: SourceShowIAP,
        deepLinkRoute: String? = null,
        botId: String? = null,
        onLaunched: (() -> Unit)? = null
    ) {
        // This public entry point does not set purchasedCallback, so its result goes to whichever
        // callback was stored last.
        if (isIAPCurrentlyShowing()) {
            Log.w(TAG, "IAP is already showing, ignoring duplicate request from source: ${source.value}")
            onLaunched?.invoke()
            return
        }

        val iapExtras = createIapExtras(source, isVoiceIAP = false, deepLinkRoute, botId)
        launchIapSafely(source, iapExtras, TypeIAP.NORMAL, onLaunched)
    }

    /**
     * Navigate to Home screen
     */
    fun gotoHome(
        formShortcut: Boolean = false,
        deepLinkRoute: String? = null,
        botId: String? = null,
        openKeyboardChat: Boolean = false,
        openVoice: Boolean = false,
        openCamera: Boolean = false,
        conversationId: String? = null
    ) {
        val extras = Bundle().apply {
            // formShortcut and openKeyboardChat produce the same extra.
            if (formShortcut || openKeyboardChat) putBoolean("open_keyboard_chat", true)
            if (!deepLinkRoute.isNullOrEmpty()) putString("deeplink_route", deepLinkRoute)
            if (!botId.isNullOrEmpty()) putString("bot_id", botId)
            if (openVoice) putBoolean("widget_open_voice", true)
            if (openCamera) putBoolean("widget_open_camera", true)
            if (!conversationId.isNullOrEmpty()) putString("widget_conversation_id", conversationId)
        }
        navigate(createNavInfo(HomeNewActivity::class.java, extras = extras))
    }

    /**
     * Navigate to Search Bot screen
     */
    fun gotoSearchBot(onSearchAiSelected : (() -> Unit)? = null) {
        // If the launch fails and navigate is used instead, no result comes back. The callback
        // then stays stored until a later 789675 result arrives.
        searchBotCallback = onSearchAiSelected
        try {
            val intent = Intent(activity, SearchBotActivity::class.java)
            searchBotLauncher.launch(intent)
            applyAnimation(AnimationType.SLIDE_LEFT)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to launch SearchBotActivity: ${e.message}")
            // The fallback start goes through navigate, so it is skipped silently if the activity
            // is finishing.
            navigate(createNavInfo(SearchBotActivity::class.java))
        }
    }

    /**
     * Navigate to Intro onboarding screen
     */
    fun gotoIntro(
        deepLinkRoute: String? = null,
        bot_id: String? = null
    ) {
        val extras = Bundle().apply {
            if (!deepLinkRoute.isNullOrEmpty()) putString("deeplink_route", deepLinkRoute)
            if (!bot_id.isNullOrEmpty()) putString("bot_id", bot_id)
        }
        navigate(createNavInfo(IntroNewActivity::class.java, extras = extras))
    }

    /**
     * Navigate to Register/Login screen
     */
    fun gotoRegister(
        isSignUp: Boolean = false,
        isExpired: Boolean = false,
        isSplash: Boolean = false,
    ) {
        val extras = Bundle().apply {
            // Both flags are always written, even when false.
            putBoolean("is_sign_up", isSignUp)
            putBoolean("is_expired", isExpired)
        }
        navigate(createNavInfo(RegisterNewActivity::class.java, extras = extras))
    }

    /**
     * Navigate to NewChat screen with optional shared element transition
     *
     * @param transitionName Optional transition name for shared element animation
     * @param sharedElementView Optional view to use for shared element transition
     * @param callback Callback invoked when returning from NewChat
     */
    fun gotoNewChat(
        botModel: String = "",
        conversationId: String = "",
        isFormShortcut: Boolean = false,
        transitionName: String? = null,
        sharedElementView: View? = null,
        from: String = "",
        prompt: String = "",
        prefillText: String = "",
        aiLensRequiresImage: Boolean = false,
        imagePathNewChat: String = "",
        aiLensPresetKey: String = "",
        aiLensHighlight: String = "",
        tattooStyle: String = "",
        tattooPalette: String = "",
        tattooPosition: String = "",
        logoBrandName: String = "",
        logoColor: String = "",
        makerSource: String? = null,
        onFinished: () -> Unit = {}
    ) {
        // The stored new-chat bot is reset before every NewChat launch.
        AppPreferences.setNewChatWithBot("")
        newChatCallback = onFinished
        val extras = Bundle().apply {
            if (botModel.isNotEmpty()) putString("bot_model", botModel)
            if (conversationId.isNotEmpty()) putString("conversation_bot_id", conversationId)
            if (isFormShortcut) putBoolean("open_keyboard_chat", true)
            if (!transitionName.isNullOrEmpty()) putString("transition_name", transitionName)
            if (from.isNotEmpty()) putString("chat_source", from)
            if (prompt.isNotEmpty()) putString("string_input_new_chat", prompt)
            if (prefillText.isNotEmpty()) putString("prefill_text_new_chat", prefillText)
            // Only true is written; an absent key means false.
            if (aiLensRequiresImage) putBoolean("ai_lens_requires_image", aiLensRequiresImage)
            if (imagePathNewChat.isNotEmpty()) putString("image_path_new_chat", imagePathNewChat)
            if (aiLensPresetKey.isNotEmpty()) putString("ai_lens_preset_key", aiLensPresetKey)
            if (aiLensHighlight.isNotEmpty()) putString("ai_lens_highlight", aiLensHighlight)

            // Tattoo bundle fields (AI Tattoo Designer)
            if (tattooStyle.isNotEmpty()) putString("tattoo_style", tattooStyle)
            if (tattooPalette.isNotEmpty()) putString("tattoo_palette", tattooPalette)
            if (tattooPosition.isNotEmpty()) putString("tattoo_position", tattooPosition)

            // Logo bundle fields (AI Logo Designer)
            if (logoBrandName.isNotEmpty()) putString("logo_brand_name", logoBrandName)
            if (logoColor.isNotEmpty()) putString("logo_color", logoColor)

            // Maker source
            if (makerSource != null) putString("maker_source", makerSource)
        }

        val intent = Intent(activity, NewChatActivity::class.java).apply {
            putExtras(extras)
        }

        try {
            // A shared-element transition is used only when both the name and the view are
            // present. In that case no Animatoo slide is played.
            if (transitionName != null && sharedElementView != null) {
                // Use shared element transition animation
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity,
                    sharedElementView,
                    transitionName
                )
                newChatLauncher.launch(intent, options)
            } else {
                // No shared element: use the default slide animation
                newChatLauncher.launch(intent)
                Animatoo.animateSlideLeft(activity)
            }
        } catch (e: IllegalStateException) {
            // When launching throws IllegalStateException, the error is only logged and nothing is
            // opened.
            Log.e(TAG, "Failed to launch NewChat: ${e.message}")
        } catch (e: IllegalArgumentException) {
            // Fallback to standard transition if shared element fails
            Log.e(TAG, "Shared Element failed: ${e.message}, falling back to default animation")
            newChatLauncher.launch(intent)
            Animatoo.animateSlideLeft(activity)
        }
    }

    /**
     * Navigate to Voice Realtime screen
     */
    fun gotoVoiceRealTime(
        jsonBotModel: String,
    ) {
        val extras = Bundle().apply {
            if (jsonBotModel.isNotEmpty()) {
                putString("bot_model", jsonBotModel)
            }
        }
        navigate(createNavInfo(VoiceRealTimeActivity::class.java, extras = extras))
    }

    /**
     * Navigate to History (Conversations) screen
     */
    fun gotoHistory() {
        navigate(createNavInfo(ConversationsNewActivity::class.java))
    }

    /**
     * Navigate to Main Language screen
     */
    fun gotoMainLanguage() {
        navigate(createNavInfo(MainLanguageActivity::class.java))
    }

    /**
     * Navigate to App Language screen
     */
    fun gotoAppLanguage() {
        navigate(createNavInfo(AppLanguageActivity::class.java))
    }

    /**
     * Navigate to Forgot Password screen
     */
    fun gotoForgotPassword() {
        navigate(createNavInfo(ForgotPasswordNewActivity::class.java))
    }

    /**
     * Navigate to Profile screen
     */
    fun gotoProfile() {
        navigate(createNavInfo(ProfileNewActivity::class.java))
    }

    /**
     * Navigate to Splash from a widget shortcut, passing the shortcut [source]
     * as 'from_shortcut_source'.
     */
    fun gotoSplashFromShortcut(source: String) {
        val extras = Bundle().apply { putString("from_shortcut_source", source) }
        // Unlike gotoSplash, this path leaves the back stack as it is.
        navigate(createNavInfo(targetClass = SplashNewActivity::class.java, extras = extras))
    }

    /**
     * Navigate to Splash (clearing back stack)
     */
    fun gotoSplash() {
        val info = createNavInfo(SplashNewActivity::class.java)
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Splash becomes
        // the root and Back cannot return to earlier screens.
        info.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        navigate(info)
    }

    /**
     * Navigate to Speak screen
     */
    fun gotoSpeak(
        sourceScreen: SourceShowIAP,
        jsonBotModel: String = "",
        conversationId: String? = "",
        isPermission: Boolean = true,
        isFromShortcut: Boolean = false,
        onChatIdAvailable: (id: String) -> Unit
    ) {
        AppPreferences.setNewChatWithBot("")
        ChatAnalytics.speakButton(sourceScreen)
        // Without permission, only the callback is stored and nothing is launched. A later
        // speakLauncher result still reaches this callback.
        if (!isPermission) {
            speakActionCallback = onChatIdAvailable
            return
        } else {
            speakActionCallback = onChatIdAvailable
        }
        val extras = Bundle().apply {
            if (jsonBotModel.isNotEmpty()) putString("bot_model", jsonBotModel)
            Log.e(TAG, "gotoSpeak called ==== $conversationId")
            if (!conversationId.isNullOrEmpty()) putString("speak_conversation_bot_id", conversationId)
        }
        val intent = Intent(activity, SpeakActivity::class.java).apply {
            putExtras(extras)
        }
        // This launch skips the finishing check and plays no Animatoo transition.
        speakLauncher.launch(intent)
    }

    /**
     * Navigate to Gen Image screen
     */
    fun gotoGenImage(url: String, canEdit: Boolean, showEdit: Boolean, botName: String, chatSource: String? = null, callback: ((Array<String>) -> Unit)) {
        // Each call replaces the previous edit callback.
        editImageCallback = callback
        val extras = Bundle().apply {
            putString("url_image", url)
            putBoolean("can_edit", canEdit)
            putBoolean("show_edit", showEdit)
            putString("bot_name", botName)
            if (chatSource != null) putString("chat_source", chatSource)
        }
        val intent = Intent(activity, GenImageActivity::class.java).apply {
            putExtras(extras)
        }
        editImageAILauncher.launch(intent)
    }

    // ==================== Utility Methods ====================

    /**
     * Close current activity and navigate back with slide left animation
     */
    fun finishSlideLeft(isAnimationNone: Boolean = false) {
        // The keyboard is hidden before finish() so it does not stay up over the previous screen.
        activity.hideKeyboard()
        activity.finish()
        // The closing screen uses Animatoo's slide-right transition unless isAnimationNone is
        // true.
        if (!isAnimationNone) Animatoo.animateSlideRight(activity)
    }

    /**
     * Close current activity and navigate back with slide down animation
     */
    fun finishDown() {
        activity.hideKeyboard()
        activity.finish()
        Animatoo.animateSlideDown(activity)
    }

    /**
     * Navigate to a bot's info screen; opened from a chat, it offers no new chat with the bot.
     */
    fun gotoBotInfo(botModel: BotModel, isFromChat: Boolean = false) {
        val extras = Bundle().apply {
            putString("info_bot", Gson().toJson(botModel))
            putBoolean("info_bot_from_chat", isFromChat)
        }
        navigate(createNavInfo(BotInfoActivity::class.java, extras = extras))
    }

    /**
     * Search with AI: a new search of [prompt] when [searchAiModelId] is empty, else the stored
     * search with that id. Like gotoNewChat, the stored chat of the last bot is reset first.
     */
    fun gotoSearchAiMain(prompt: String, searchAiModelId: String) {
        AppPreferences.setNewChatWithBot("")
        val extras = Bundle().apply {
            if (prompt.isNotEmpty()) putString("string_input_search_ai_main", prompt)
            if (searchAiModelId.isNotEmpty()) putString("search_ai_model_id", searchAiModelId)
        }
        navigate(createNavInfo(SearchAiMainActivity::class.java, extras = extras))
    }
}
