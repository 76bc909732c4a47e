/*
 * Drives the first-generation screens through Robolectric by tapping their views and then
 * following each started intent into the next activity, the way a user moves between screens. The
 * helpers home(), settings(), open and await chain the screens: launcher, splash, paywall and then
 * the third home, or a freshly built first home and then its settings. State shared across steps
 * lives in AppPreferences, DBManager and the server object, whose verificationCode supplies the
 * emailed codes. Tests that need an account call signUp first, which reruns the sign-up test with
 * this instance's email.
 */
package com.example.cca.legacy

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.example.cca.R
import com.example.cca.activateRemoteConfig
import com.example.cca.online
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.DBManager
import com.example.cca.model.V2.ConversationModel
import com.example.cca.model.V2.TalkModel
import com.example.cca.screens.Screens.follow
import com.example.cca.screens.Screens.idle
import com.example.cca.screens.Screens.tap
import com.example.cca.screens.Screens.type
import com.example.cca.screens.Screens.typeCode
import com.example.cca.screens.Screens.waitUntil
import com.example.cca.tools.ToolsTestSupport.server
import com.example.cca.views.Conversation.ConversationActivity
import com.example.cca.views.FakeLauncherActivity
import com.example.cca.views.Splash.SplashActivity
import com.example.cca.views.Home.HomeActivity
import com.example.cca.views.Home.HomeV3.HomeV3Activity
import com.example.cca.views.Home.MoreFeature.MoreFeatureFragment
import com.example.cca.views.IAP.IAPActivity
import com.example.cca.views.IAP.IAPImageActivity
import com.example.cca.views.IAP.IAPNew1Activity
import com.example.cca.views.Register.Forgot.ForgotActivity
import com.example.cca.views.Register.RegisterActivity
import com.example.cca.views.Settings.Profile.UserInfoActivity
import com.example.cca.views.Settings.SettingsActivity
import com.example.cca.views.Settings.ThemesActivity
import com.example.cca.views.Settings.Voice.VoiceAssistantActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

/**
 * The first-generation conversation list, paywalls, sign-in and settings screens, each opened where
 * the first-generation homes, the first splash or the settings open it, against the backend stand-in
 * and the billing stand-in (which owns nothing, so the user stays unpaid).
 */
@RunWith(RobolectricTestRunner::class)
class LegacyScreensTest {
    /**
     * A getter, so each read fetches the application context again rather than holding one
     * captured at construction.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * JUnit builds a new instance for every test method, so each test gets its own address from
     * the first eight characters of a fresh UUID. That keeps a sign-up from reusing an address
     * already registered by another test.
     */
    private val email = "lee.${UUID.randomUUID().toString().take(8)}@example.com"

    @Before
    fun setUp() {
        // The bare read runs the server property's getter, which sets it up before any screen is
        // built or makes a request.
        server
        online(app)
        // With the choreographer paused, frame callbacks wait for the test to advance time instead
        // of running as soon as they are posted.
        ShadowChoreographer.setPaused(true)
    }

    /**
     * Reapplies an empty remote-config map, so keys set by home() or the splash test do not leak
     * into the next test.
     */
    @After
    fun tearDown() = activateRemoteConfig(app, emptyMap())

    @Test
    fun aConversationPickedFromTheHistoryIsContinuedOnTheHome() {
        // Distinct nanoTime ids keep the two talks apart. The second save passes back the
        // conversation returned by the first, so both talks land in one conversation.
        val earlier = DBManager.saveConversation(ConversationModel(), TalkModel(id = System.nanoTime(), role = "user", content = "Name three rivers"), 0)
        DBManager.saveConversation(earlier, TalkModel(id = System.nanoTime(), role = "assistant", content = "Nile, Amazon, Yangtze", type = 2), 0)
        // A free user with today's three messages.
        AppPreferences.timestampCurrent = System.currentTimeMillis()
        AppPreferences.countMessage = 3
        val home = home()
        // Only the laid-out children are searched, not the adapter's items, so the saved
        // conversation must be on screen to be found by its title.
        val history = open<ConversationActivity>(home, R.id.btnHistory)
        val list = history.findViewById<RecyclerView>(R.id.listView)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.lblTitle).text.toString() == "Name three rivers" }
        tap(row)
        // Picking a row ends the history screen with a result instead of starting a new screen.
        assertTrue(history.isFinishing)
        // Robolectric does not route a finished activity's result back by itself. This line hands
        // the history's result code and intent to the home against the intent it had started.
        shadowOf(home).receiveResult(Intent(home, ConversationActivity::class.java), shadowOf(history).resultCode, shadowOf(history).resultIntent)
        idle()
        home.findViewById<EditText>(R.id.txtInput).setText("Which is longest?")
        tap(home, R.id.btnSend)
        // The conversation held 2 talks; the new question plus its answer bring it to 4. Reaching
        // 4 proves the reply went into the earlier conversation rather than a new one.
        waitUntil("the answer in the same conversation") { DBManager.getConversationByID(earlier.id)!!.conversations.size == 4 }
        assertEquals("assistant", DBManager.getConversationByID(earlier.id)!!.conversations.last()!!.role)
    }

    @Test
    fun signUpFromTheSettingsIsConfirmedByTheEmailedCode() {
        // While nobody is signed in, the account row opens the register screen.
        val register = open<RegisterActivity>(settings(), R.id.viewAccount)
        // The sign-up link sits inside the sign-in pane and switches the register screen to its
        // sign-up pane.
        tap(register.findViewById<View>(R.id.viewSignIn), R.id.lblSignUp)
        val form = register.findViewById<View>(R.id.viewSignUp)
        type(form, R.id.txtFullName, "Lee Park")
        type(form, R.id.txtEmail, email)
        type(form, R.id.txtPassword, PASSWORD)
        type(form, R.id.txtConfirmPassword, PASSWORD)
        tap(form, R.id.btnSignUp)
        val otp = register.findViewById<View>(R.id.viewOTP)
        waitUntil("the code pane") { otp.visibility == View.VISIBLE }
        // Reads the code the server issued for this address; the !! fails the test if no code was
        // sent.
        typeCode(otp, server.verificationCode(email)!!)
        tap(otp, R.id.btnVerify)
        // Finishing the register screen is the sign-in success signal that every sign-in test
        // waits on.
        waitUntil("the signed-in user") { register.isFinishing }
        assertEquals("Lee Park", DBManager.getUserInfo()!!.name)
        assertEquals(email, DBManager.getUserInfo()!!.email)
    }

    @Test
    fun signInRefusesAWrongPasswordAndAcceptsTheRightOne() {
        // Signs up, then clears the token so the settings treat the user as signed out while the
        // account still exists.
        signUp()
        AppPreferences.setToken(null)
        val register = open<RegisterActivity>(settings(), R.id.viewAccount)
        val form = register.findViewById<View>(R.id.viewSignIn)
        type(form, R.id.txtEmail, email)
        type(form, R.id.txtPassword, "Wrong#pass1")
        tap(form, R.id.btnSignIn)
        // Waits for loading to stop, so the checks below run after the refusal has arrived.
        waitUntil("the refusal") { register.viewModel.isLoading.value == false }
        assertFalse(register.isFinishing)
        assertEquals("", AppPreferences.token)

        // The same form is reused, so only the password field changes before the second attempt.
        type(form, R.id.txtPassword, PASSWORD)
        tap(form, R.id.btnSignIn)
        waitUntil("the signed-in user") { register.isFinishing }
        assertNotEquals("", AppPreferences.token)
    }

    @Test
    fun aForgottenPasswordIsResetWithTheEmailedCode() {
        signUp()
        AppPreferences.setToken(null)
        // Uses the View overload of open: the forgot link lives in the sign-in pane, and that
        // pane's activity is followed.
        val forgot = open<ForgotActivity>(open<RegisterActivity>(settings(), R.id.viewAccount).findViewById<View>(R.id.viewSignIn), R.id.btnForgot)
        type(forgot.findViewById(R.id.viewForgot), R.id.txtEmail, email)
        tap(forgot.findViewById<View>(R.id.viewForgot), R.id.btnSend)
        val otp = forgot.findViewById<View>(R.id.otpView)
        // The panes are tracked through the view model's stateView rather than visibility.
        waitUntil("the code pane") { forgot.viewModel.stateView == 1 }
        typeCode(otp, server.verificationCode(email)!!)
        tap(otp, R.id.btnVerify)
        val reset = forgot.findViewById<View>(R.id.viewReset)
        waitUntil("the new-password pane") { forgot.viewModel.stateView == 2 }
        type(reset, R.id.txtPassword, NEW_PASSWORD)
        type(reset, R.id.txtConfirmPassword, NEW_PASSWORD)
        tap(reset, R.id.btnReset)
        waitUntil("the reset") { forgot.isFinishing }

        // Signing in with the new password on a fresh register screen shows that the reset took
        // effect on the server.
        val register = open<RegisterActivity>(settings(), R.id.viewAccount)
        val form = register.findViewById<View>(R.id.viewSignIn)
        type(form, R.id.txtEmail, email)
        type(form, R.id.txtPassword, NEW_PASSWORD)
        tap(form, R.id.btnSignIn)
        waitUntil("the sign-in with the new password") { register.isFinishing }
    }

    @Test
    fun theProfileRenamesTheUser() {
        signUp()
        // With a user signed in, the same account row opens the profile instead of the register
        // screen.
        val profile = open<UserInfoActivity>(settings(), R.id.viewAccount)
        assertEquals("Lee Park", profile.binding.lblFullName.text.toString())
        // The name field wraps an inner edit text, and the !! fails the test if it has none.
        profile.binding.txtFullName.editText!!.setText("Lee Kim")
        tap(profile.binding.btnDone)
        waitUntil("the saved name") { profile.binding.lblFullName.text.toString() == "Lee Kim" }
        assertEquals("Lee Kim", DBManager.getUserInfo()!!.name)
    }

    @Test
    fun aSignedOutUserSignsInAgain() {
        signUp()
        val home = home()
        tap(home, R.id.btnMore)
        // Builds the settings from the intent the home started and keeps its controller, so the
        // test can pause and resume it later.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(home).nextStartedActivity).setup().visible()
        val profile = open<UserInfoActivity>(settings.get(), R.id.viewAccount)
        tap(profile.binding.btnSignOut)
        // Signing out asks first; the test presses OK on the latest dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOK))
        waitUntil("the sign-out") { profile.isFinishing }
        // Cycles the settings through pause and resume, as returning to the screen would, before
        // the account row is tapped again.
        settings.pause().resume()
        val register = open<RegisterActivity>(settings.get(), R.id.viewAccount)
        val form = register.findViewById<View>(R.id.viewSignIn)
        type(form, R.id.txtEmail, email)
        type(form, R.id.txtPassword, PASSWORD)
        tap(form, R.id.btnSignIn)
        waitUntil("the signed-in user") { register.isFinishing }
        settings.pause().resume()
        // After the second resume, the settings header must show the account's stored name.
        assertEquals("Lee Park", settings.get().findViewById<TextView>(R.id.lblUserName).text.toString())
        assertNotEquals("", AppPreferences.token)
    }

    @Test
    fun theThemeScreenSwitchesToDark() {
        val themes = open<ThemesActivity>(settings(), R.id.btnTheme)
        // One tap must update both the saved preference and AppCompat's process-wide night mode.
        tap(themes, R.id.btnDark)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppPreferences.darkthemes)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun theVoiceAssistantTakesTheChosenLanguage() {
        // The microphone permission is granted before the voice screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val voice = open<VoiceAssistantActivity>(settings(), R.id.btnVoiceAssistant)
        val list = voice.findViewById<RecyclerView>(R.id.listView)
        // Takes the first language that differs from the current preference, so the tap is a real
        // change. first throws if every row shares that language.
        val other = (0 until list.adapter!!.itemCount).first { voice.adapter.list[it].locale.language != AppPreferences.languageVoiceAssistant }
        val chosen = voice.adapter.list[other].locale.language
        // A far row has no view holder until it is scrolled to and laid out, so
        // findViewHolderForAdapterPosition would return null without the idle.
        list.scrollToPosition(other)
        idle()
        tap(list.findViewHolderForAdapterPosition(other)!!.itemView, R.id.viewItem)
        assertEquals(chosen, AppPreferences.languageVoiceAssistant)
        idle()
        // The holder is looked up again after idle because the tap may have rebound the row.
        val tick = list.findViewHolderForAdapterPosition(other)!!.itemView.findViewById<ImageView>(R.id.imgTick)
        assertTrue(tick.isShown && tick.drawable != null)
        // Several locales can share one language, so distinct folds them together; the list must
        // hold the chosen language and no other selected one.
        assertEquals(listOf(chosen), voice.adapter.list.filter { it.isSelected }.map { it.locale.language }.distinct())
    }

    @Test
    fun theSettingsPaywallShowsItsPlansAndRefusesAnUnpaidPurchase() {
        val paywall = open<IAPActivity>(settings(), R.id.btnPremium)
        // Waits on the yearly price alone; the weekly and monthly labels are then expected to be
        // filled too.
        waitUntil("the plans' prices") { paywall.binding.lblPriceYearly.text.isNotEmpty() }
        assertTrue(paywall.binding.lblPriceWeekly.text.startsWith("$"))
        assertTrue(paywall.binding.lblPriceMonthly.text.startsWith("$"))
        // The weekly plan, tapped, is the chosen one; every plan's price reads on its row, chosen or not.
        tap(paywall.binding.viewSubWeekly)
        idle()
        // 4.5 is the WCAG AA contrast for normal text; for example, black on white gives 21. The
        // color!! fails if a row's background has no single solid color.
        listOf(paywall.binding.viewSubWeekly to paywall.binding.lblPriceWeekly, paywall.binding.viewSubMonthly to paywall.binding.lblPriceMonthly,
            paywall.binding.viewSubYearly to paywall.binding.lblPriceYearly).forEach { (row, price) ->
            assertTrue(ColorUtils.calculateContrast(price.currentTextColor, (row.background as GradientDrawable).color!!.defaultColor) >= 4.5)
        }
        refusedPurchase(paywall, R.id.btnContinue)
    }

    @Test
    fun theSplashPaywallOffersTheLifetimePlanAndRefusesAnUnpaidPurchase() {
        // The map is activated before the launcher runs, so the splash reads these keys when it
        // picks the paywall.
        activateRemoteConfig(app, mapOf("v6_ui_point_mode" to "0", "iap_screen" to "1"))
        AppPreferences.isShowedIntro = true
        val paywall = await<IAPNew1Activity>(await<SplashActivity>(launcher()))
        val price = paywall.findViewById<TextView>(R.id.lblSubTitle)
        waitUntil("the lifetime price") { price.text.startsWith("$") }
        refusedPurchase(paywall, R.id.btnContinue)
    }

    @Test
    fun theImagePaywallOfTheToolsSheetRefusesAnUnpaidPurchase() {
        // The image-prompt counter is set to 0 before the tools sheet opens.
        AppPreferences.count_prompt_image = 0
        val home = home()
        tap(home, R.id.btnTools)
        idle()
        // The sheet is found by its fragment tag; the cast fails if no sheet with that tag is
        // showing.
        val sheet = home.supportFragmentManager.findFragmentByTag("MoreFeature") as MoreFeatureFragment
        tap(sheet.requireView(), R.id.btnPromptImg)
        val paywall = follow<IAPImageActivity>(home)
        waitUntil("the lifetime price") { paywall.findViewById<TextView>(R.id.lblSubTitle).text.startsWith("$") }
        refusedPurchase(paywall, R.id.btnContinue)
    }

    /** Buying on [paywall] is refused by the store: the user stays unpaid and the paywall stays open. */
    private fun refusedPurchase(paywall: Activity, buy: Int) {
        // idle lets any purchase callback run before the checks, so a late success would still be
        // caught.
        tap(paywall, buy)
        idle()
        assertFalse(AppPreferences.isPurchased)
        assertFalse(paywall.isFinishing)
    }

    /** The screen [T] that [from] opens once its work is done. */
    private inline fun <reified T : Activity> await(from: Activity): T {
        // peek leaves the started intent in place, so follow can still take it after the wait.
        waitUntil(T::class.java.simpleName) { shadowOf(from).peekNextStartedActivity() != null }
        return follow(from)
    }

    private fun tap(screen: Activity, id: Int) = tap(screen.findViewById<View>(id))

    /**
     * Starts from the package's own launch intent, as the system launcher would.
     */
    private fun launcher(): Activity =
        Robolectric.buildActivity(FakeLauncherActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()

    /** The third home, as a returning unpaid user reaches it: launcher, first splash, paywall closed. */
    private fun home(): HomeV3Activity {
        // Same config path as the splash test but without the paywall key, so the splash opens
        // IAPActivity.
        activateRemoteConfig(app, mapOf("v6_ui_point_mode" to "0"))
        AppPreferences.isShowedIntro = true
        val paywall = await<IAPActivity>(await<SplashActivity>(launcher()))
        // Dismissing the paywall, not buying, is what leads an unpaid user on to the home.
        tap(paywall, R.id.btnDismiss)
        return await(paywall)
    }

    /** The settings, opened from the first home's more button. */
    private fun settings(): SettingsActivity =
        open(Robolectric.buildActivity(HomeActivity::class.java).setup().visible().get(), R.id.btnMore)

    /** Taps [id] on [from] and follows to the screen [T] it opens. */
    private inline fun <reified T : Activity> open(from: Activity, id: Int): T {
        tap(from, id)
        return follow(from)
    }

    private inline fun <reified T : Activity> open(pane: View, id: Int): T {
        tap(pane, id)
        // The pane's context must be the Activity itself for the cast to succeed.
        return follow(pane.context as Activity)
    }

    /** A confirmed, signed-in account made through the first sign-up screen. */
    private fun signUp() = signUpFromTheSettingsIsConfirmedByTheEmailedCode()

    /**
     * PASSWORD serves every sign-up and sign-in; NEW_PASSWORD is used only by the reset test and
     * the sign-in that follows it.
     */
    private companion object {
        const val PASSWORD = "Garden#2024a"
        const val NEW_PASSWORD = "Orchard#2025b"
    }
}
