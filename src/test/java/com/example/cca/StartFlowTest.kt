package com.example.cca

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.example.cca.backend.BackendServer
import com.example.cca.manager.AppOpeningManager
import com.example.cca.manager.AppPreferences
import com.example.cca.screens.Screens
import com.example.cca.screens.Screens.click
import com.example.cca.tools.ToolsTestSupport.waitUntil
import com.example.cca.views.splash.SplashStartupDestination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * The app's start as a user meets it, from the manifest's launcher against the backend stand-in:
 * splash, onboarding, paywall (Qonversion stand-in: unpaid) and home, and the links that start it.
 */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    /**
     * A getter, so every use reads the current application context.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * Controllers in launch order; next finds the one to end by identity with its activity, so any
     * activity passed to next must come from launch.
     */
    private val screens = ArrayList<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        // Only the call matters here; its result is unused.
        BackendServer.shared(app.getString(R.string.signature_key))
        online(app)
        // While the choreographer is paused, frames advance only with the looper clock, so the
        // idleFor steps drive animations and an endless one cannot keep an idle call running.
        ShadowChoreographer.setPaused(true)
        // The opening flow is process state; each test is a new install.
        AppOpeningManager.reset()
    }

    @Test
    fun firstStartGoesFromSplashThroughOnboardingAndPaywallToHome() {
        // splash() has already run the launcher's screen to reach the splash; the splash's next
        // screen is the onboarding.
        val intro = next(launch(splash()))
        assertEquals(INTRO, intro.component!!.className)

        // With tap set, next clicks Continue after every 2 s of looper time until the onboarding
        // opens the paywall.
        val paywall = next(launch(intro), tap = R.id.btnContinue)
        assertEquals(PAYWALL, paywall.component!!.className)
        assertTrue(paywall.getBooleanExtra("isIntro", false))
        assertTrue(AppPreferences.showedIntro)

        val home = next(launch(paywall), tap = R.id.btnBack)
        assertEquals(HOME, home.component!!.className)
        assertTrue(tabShown(launch(home), "home_tab_chat"))
        assertFalse(AppPreferences.isPurchased)
    }

    @Test
    fun anOnboardingLeftOnItsOfferOpensThePaywallOnlyWhenTheUserComesBack() {
        val intro = launch(next(launch(splash())))
        val screen = screens.last()
        val continueButton = intro.findViewById<View>(R.id.btnContinue)
        // Clicks Continue while it shows, at most ten times, each after 2 s of idling, so the
        // onboarding reaches the page where the button is gone.
        repeat(10) { if (continueButton.isShown) { idle(2); click(continueButton) } }
        assertFalse(continueButton.isShown)

        // Leaving the onboarding must not open anything: after 3 s idle, no started activity is
        // expected and the screen is not finishing.
        screen.pause().stop()
        idle(3)
        assertEquals(null, shadowOf(app).nextStartedActivity ?: shadowOf(intro).nextStartedActivity)
        assertFalse(intro.isFinishing)

        // Coming back is what opens the paywall, which next then picks up from the same activity.
        screen.restart().resume()
        val paywall = next(intro)
        assertEquals(PAYWALL, paywall.component!!.className)
        assertEquals(HOME, next(launch(paywall), tap = R.id.btnBack).component!!.className)
    }

    @Test
    fun laterStartOfAnUnpaidUserGoesFromSplashToThePaywallThenHome() {
        AppPreferences.showedIntro = true
        val paywall = next(launch(splash()))
        assertEquals(PAYWALL, paywall.component!!.className)
        assertTrue(paywall.getBooleanExtra("isSplash", false))

        assertEquals(HOME, next(launch(paywall), tap = R.id.btnBack).component!!.className)
    }

    @Test
    fun aStoredPurchaseTheServerDoesNotConfirmStillMeetsThePaywall() {
        AppPreferences.showedIntro = true
        // The stored flag alone does not count as a purchase: the flag ends up false and the
        // paywall still shows.
        AppPreferences.isPurchased = true
        val paywall = next(launch(splash()))
        assertEquals(PAYWALL, paywall.component!!.className)
        assertFalse(AppPreferences.isPurchased)
        assertEquals(HOME, next(launch(paywall), tap = R.id.btnBack).component!!.className)
    }

    @Test
    fun textSharedIntoTheAppLandsInTheHomePrompt() {
        AppPreferences.showedIntro = true
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Plan a trip to Hue")
        // The share is aimed at the splash component, where the app's intent filter would send it.
        val paywall = next(launch(share.setComponent(ComponentName(app, SPLASH))))
        val home = launch(next(launch(paywall), tap = R.id.btnBack))
        idle(2)
        assertEquals("Plan a trip to Hue", home.findViewById<EditText>(R.id.txtInput).text.toString())
    }

    @Test
    fun aFeatureLinkCarriesItsRouteThroughThePaywallToItsHomeTab() {
        AppPreferences.showedIntro = true
        val paywall = next(launch(link("chatbotai://open?type=feature&route=tab-ai-image")))
        assertEquals(PAYWALL, paywall.component!!.className)
        assertEquals("tab-ai-image", paywall.getStringExtra("deeplink_route"))

        val home = next(launch(paywall), tap = R.id.btnBack)
        assertEquals("tab-ai-image", home.getStringExtra("deeplink_route"))
        assertTrue(tabShown(launch(home), "home_tab_ai_image"))
    }

    @Test
    fun aPromoLinkOpensItsDiscountPaywallAndALinkFromAnotherHostIsNoLink() {
        AppPreferences.showedIntro = true
        val promo = "type=promo&paywall_template=discount_percent&paywall_offer_id=spring&paywall_percent=30"
        val discount = next(launch(link("chatbotai://open?$promo")))
        assertEquals("com.example.cca.views.purchase.discount.DiscountPercentActivity", discount.component!!.className)
        assertEquals("spring", discount.getStringExtra("offering_id"))
        assertEquals(30, discount.getIntExtra("paywall_percent", 0))

        // Clears the opening state so the second link is handled as a new start within the same
        // test.
        AppOpeningManager.reset()
        // A link from a host the app doesn't handle adds no route, so the plain paywall opens.
        val paywall = next(launch(link("https://elsewhere.example/open?$promo")))
        assertEquals(PAYWALL, paywall.component!!.className)
        assertFalse(paywall.hasExtra("deeplink_route"))
        assertEquals(HOME, next(launch(paywall), tap = R.id.btnBack).component!!.className)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun anIntroOfferLinkShowsItsTitleAndItsRestoreSaysNothingWasBought() {
        AppPreferences.showedIntro = true
        val offer = next(launch(link("chatbotai://open?type=promo&paywall_template=discount_intro&paywall_offer_id=yearly_discount_30_percent")))
        assertEquals("com.example.cca.views.purchase.discount.DiscountIntroActivity", offer.component!!.className)
        val page = launch(offer)
        idle(1)
        val title = page.findViewById<TextView>(R.id.txtUpgradeTitle)
        // The message reports the title's text, its shown state and its rectangle;
        // getGlobalVisibleRect is true only when some of the view is on screen.
        assertTrue("title '${title.text}' shown ${title.isShown} on screen ${title.getGlobalVisibleRect(Rect())}", title.text.isNotEmpty() && title.isShown && title.getGlobalVisibleRect(Rect()))

        // Collects visible TextViews depth first; isShown is false if the view or any ancestor is
        // hidden, which prunes whole subtrees.
        fun shown(v: View): List<TextView> = when {
            !v.isShown -> emptyList()
            v is TextView -> listOf(v)
            v is ViewGroup -> (0 until v.childCount).flatMap { shown(v.getChildAt(it)) }
            else -> emptyList()
        }
        // The Restore button is found by its text among the visible views.
        val restore = shown(page.window.decorView).firstOrNull { it.text.toString() == app.getString(R.string.restore) }
        assertNotNull("Restore among ${shown(page.window.decorView).map { it.text }}", restore)
        Screens.tap(restore!!)
        // Passes once the latest dialog shows and contains the message that nothing was bought.
        waitUntil("the restore's answer") { ShadowDialog.getLatestDialog()?.let { d -> d.isShowing && shown(d.window!!.decorView).any { it.text.toString() == app.getString(R.string.you_have_not_purchased_any_products_yet) } } == true }
    }

    @Test
    fun theOnboardingComesFirstAndOnlyAPlainStartOpensThePaywallEarly() {
        // Without the onboarding seen, the onboarding comes first even for a deep link; once seen,
        // only an unpaid plain start goes to the early paywall, while a purchase, shortcut, widget
        // action or deep link each keep splash routing.
        assertEquals(SplashStartupDestination.INTRO_ONLY, SplashStartupDestination.from(hasShowedIntro = false, isPurchased = false, hasDeepLink = true))
        assertEquals(SplashStartupDestination.EARLY_IAP, SplashStartupDestination.from(hasShowedIntro = true, isPurchased = false))
        assertEquals(SplashStartupDestination.SPLASH_ROUTING, SplashStartupDestination.from(hasShowedIntro = true, isPurchased = true))
        assertEquals(SplashStartupDestination.SPLASH_ROUTING, SplashStartupDestination.from(hasShowedIntro = true, isPurchased = false, hasShortcut = true))
        assertEquals(SplashStartupDestination.SPLASH_ROUTING, SplashStartupDestination.from(hasShowedIntro = true, isPurchased = false, hasWidgetAction = true))
        assertEquals(SplashStartupDestination.SPLASH_ROUTING, SplashStartupDestination.from(hasShowedIntro = true, isPurchased = false, hasDeepLink = true))
    }

    /**
     * The !! fails the test if the manifest has no launcher activity.
     */
    private fun launcher() = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    /** The screen the launcher opens (by default, as Remote Config's defaults say): the splash, which also takes shares and links. */
    private fun splash(): Intent = next(launch(launcher())).also { assertEquals(SPLASH, it.component!!.className) }

    /**
     * Pins the link to the splash so it starts there whatever other screen's filter would take it.
     */
    private fun link(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setComponent(ComponentName(app, SPLASH))

    /**
     * setup() takes the activity through create, start and resume, so it is on screen before any
     * idling.
     */
    private fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup()
            .also { screens.add(it) }.get()

    /**
     * Each step gives 200 ms of looper time plus 30 ms of real sleep: idle(3) is 15 steps, 3 s of
     * looper time and about 450 ms for background calls to answer.
     */
    private fun idle(seconds: Int) = repeat(seconds * 5) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        Thread.sleep(30)
    }

    /**
     * Runs the screen (the app's network calls answer meanwhile), tapping [tap] every 2 s, until it
     * opens another screen of the app; then the screen is gone, as the system would end it.
     */
    private fun next(activity: Activity, tap: Int? = null): Intent {
        // 150 steps of 200 ms give a screen up to 30 s of looper time to move on.
        repeat(150) { step ->
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            // The real sleep lets responses on other threads arrive before the next idle step.
            Thread.sleep(30)
            (shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity)
                ?.takeIf { it.component?.packageName == app.packageName }?.let { started ->
                    screens.first { it.get() === activity }.pause().stop().destroy()
                    // repeat is inline, so this return leaves next itself, after the old screen's
                    // controller has been paused, stopped and destroyed.
                    return started
                }
            // step % 10 == 9 taps at steps 9, 19, …, after each 2 s of looper time and never
            // before the screen has run.
            if (tap != null && step % 10 == 9) click(activity.findViewById<View>(tap))
        }
        // Reached only when no screen of the app's package was started within the 150 steps.
        throw AssertionError("${activity.javaClass.simpleName} opened no screen")
    }

    private fun tabShown(home: Activity, tag: String): Boolean {
        idle(1)
        // False when no fragment has the tag; isVisible also needs the fragment added, not hidden
        // and its view showing.
        return (home as FragmentActivity).supportFragmentManager.findFragmentByTag(tag)?.isVisible == true
    }

    /**
     * Class names as strings, compared against the component names of started intents.
     */
    private companion object {
        const val SPLASH = "com.example.cca.views.splash.SplashNewActivity"
        const val INTRO = "com.example.cca.views.intro.IntroNewActivity"
        const val PAYWALL = "com.example.cca.views.purchase.IapNewV3Activity"
        const val HOME = "com.example.cca.views.home.HomeNewActivity"
    }
}
