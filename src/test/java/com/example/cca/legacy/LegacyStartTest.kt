package com.example.cca.legacy

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.example.cca.R
import com.example.cca.activateRemoteConfig
import com.example.cca.online
import com.example.cca.backend.BackendServer
import com.example.cca.manager.AppPreferences
import com.example.cca.screens.Screens.click
import com.example.cca.views.Home.HomeActivity
import com.example.cca.views.Home.Invite.InviteFriendsFragment
import com.example.cca.views.Home.Invite.OnDismissInvite
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSystem
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The first-generation screens as a user meets them when Remote Config's v6_ui_point_mode says so:
 * the launcher opens their splash, then the intro, the paywall (unpaid) and the home that newUI
 * picks; the first home answers through the first-generation client and the backend stand-in, and
 * its reward and invite sheets (the ads stand-in never fills).
 */
@RunWith(RobolectricTestRunner::class)
class LegacyStartTest {
    /**
     * Read fresh on each use, so it always returns the application Robolectric built for the
     * current test.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * Holds the controller of every launched screen, so `next` can find the one behind an activity
     * and take it through pause, stop and destroy.
     */
    private val screens = ArrayList<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        BackendServer.shared(app.getString(R.string.signature_key))
        online(app)
        // While paused, frame callbacks run only as the main looper clock is advanced, which the
        // helpers below do in steps.
        ShadowChoreographer.setPaused(true)
    }

    /**
     * Activating an empty map clears the keys a test set, so the next test starts from the
     * defaults.
     */
    @After
    fun tearDown() = activateRemoteConfig(app, emptyMap())

    @Test
    fun firstStartGoesFromTheFirstSplashThroughIntroAndPaywallToTheHomeNewUiPicks() {
        activateRemoteConfig(app, mapOf("v6_ui_point_mode" to "0"))
        // The `!!` fails the test at once if the package declares no launcher activity.
        val splash = next(launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!))
        assertEquals("com.example.cca.views.Splash.SplashActivity", splash.component!!.className)

        val intro = next(launch(splash))
        assertEquals("com.example.cca.views.Intro.IntroActivity", intro.component!!.className)
        // The flag is already set by the time the splash hands over, before the intro screen
        // itself is built.
        assertTrue(AppPreferences.isShowedIntro)

        // The intro only moves on once its continue button is tapped, so `next` taps it every 2 s
        // until the paywall intent appears.
        val paywall = next(launch(intro), tap = R.id.btnContinue)
        assertEquals("com.example.cca.views.IAP.IAPActivity", paywall.component!!.className)
        // The extra marks this paywall as one reached during start-up.
        assertTrue(paywall.getBooleanExtra("isSplash", false))

        // With new_ui left at its default, dismissing the paywall leads to HomeV3; the next test
        // sets new_ui to 0 and gets HomeV2 instead.
        assertEquals("com.example.cca.views.Home.HomeV3.HomeV3Activity", next(launch(paywall), tap = R.id.btnDismiss).component!!.className)
        // Dismissing the paywall leaves the purchase flag false.
        assertFalse(AppPreferences.isPurchased)
    }

    @Test
    fun aLaterStartWithNewUiOffMeetsThePaywallThenTheSecondHome() {
        activateRemoteConfig(app, mapOf("v6_ui_point_mode" to "0", "new_ui" to "0"))
        // Marking the intro as seen makes the splash go straight to the paywall. The nested calls
        // follow launcher, then splash, then paywall.
        AppPreferences.isShowedIntro = true
        val paywall = next(launch(next(launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!))))
        assertEquals("com.example.cca.views.IAP.IAPActivity", paywall.component!!.className)
        assertEquals("com.example.cca.views.Home.HomeV2.HomeV2Activity", next(launch(paywall), tap = R.id.btnDismiss).component!!.className)
    }

    @Test
    fun theFirstHomeAnswersUntilTheFreeCountRunsOutThenItsRewardSheetsFindNoAd() {
        // Two of today's free messages are used (today by the app's clock).
        AppPreferences.timestampCurrent = ShadowSystem.currentTimeMillis()
        // One message remains: the first question takes the count from 1 to 0, and the second
        // question meets the limit row.
        AppPreferences.countMessage = 1
        // The reward size configured here is what the limit row shows as "+3 message".
        AppPreferences.reward_video_revice_free_message = 3
        // Opened directly by intent, so the splash and paywall are skipped.
        val home = launch(Intent(app, HomeActivity::class.java)) as HomeActivity
        send(home, "Which planets have rings?")
        idle(20) { home.viewModel.listChat.value!!.any { it.type == 2 && it.content.contains("planets") } }
        // The `why` lambda is used only in the failure message: it reports isAnimated and each
        // row's type, isDone flag and first 20 characters. The wait ends once the send button is
        // enabled again.
        idle(20, { "input off: " + com.example.cca.manager.Config.isAnimated.value + " " + home.viewModel.listChat.value!!.map { it.type.toString() + it.isDone + it.content.take(20) } }) { home.binding.btnSend.isEnabled }
        assertEquals(0, AppPreferences.countMessage)

        send(home, "And which is largest?")
        // With no free message left, the send adds a type 3 row rather than an answer.
        idle(5) { home.viewModel.listChat.value!!.any { it.type == 3 } }
        // Finds the on-screen chat row that holds the continue button, which also carries the
        // reward label and button.
        val limited = row(home, R.id.btnContinue)
        assertEquals("+3 message", limited.findViewById<android.widget.TextView>(R.id.txtReward).text.toString())
        tap(limited.findViewById<View>(R.id.btnReward))
        // With `done` always true, this advances exactly one 200 ms slice, long enough for the ad
        // request to fail and the toast to show.
        idle(1) { true }
        assertEquals("No Ads to show!", ShadowToast.getTextOfLatestToast())
        // The failed ad grants nothing: the count stays 0 and the limit row remains.
        assertEquals(0, AppPreferences.countMessage)
        assertTrue(home.viewModel.listChat.value!!.any { it.type == 3 })
    }

    @Test
    fun theInviteSheetSharesTheAppAndAddsTenMessages() {
        val home = launch(Intent(app, HomeActivity::class.java)) as FragmentActivity
        val before = AppPreferences.countMessage
        var invited = false
        // The callback flips `invited` when the sheet dismisses itself after the invite.
        InviteFriendsFragment.newInstance(object : OnDismissInvite {
            override fun onDismissSheet() { invited = true }
        }).show(home.supportFragmentManager, "InviteFriends")
        // One slice lets the fragment transaction queued by `show` commit, so the tag lookup below
        // finds the sheet.
        idle(1) { true }
        val sheet = home.supportFragmentManager.findFragmentByTag("InviteFriends") as InviteFriendsFragment
        tap(sheet.requireView().findViewById<View>(R.id.btnInvite))
        idle(1) { true }
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).nextStartedActivity.action)
        // For example, a starting count of 4 must become 14.
        assertEquals(before + 10, AppPreferences.countMessage)
        assertTrue(invited)
        // A null lookup shows that the sheet removed itself after inviting.
        assertTrue(home.supportFragmentManager.findFragmentByTag("InviteFriends") == null)
    }

    private fun send(home: HomeActivity, text: String) {
        home.findViewById<EditText>(R.id.txtInput).setText(text)
        tap(home.binding.btnSend)
    }

    /** A tap a moment after the last (the app's click listeners drop a second tap within 500 ms). */
    private fun tap(view: View) {
        // Advancing the clock by a full second keeps this tap clear of the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        click(view)
    }

    /** The chat row that holds [id]. */
    private fun row(home: HomeActivity, id: Int): View {
        val list = home.findViewById<RecyclerView>(R.id.listView)
        // Looks only at children the RecyclerView has laid out; `first` throws if none holds the
        // view.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(id) != null }
    }

    private fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().visible()
            .also { screens.add(it) }.get()

    /** Runs the main looper (the app's network calls answer meanwhile) until [done] or [seconds] pass. */
    private fun idle(seconds: Int, why: () -> String = { "" }, done: () -> Boolean) {
        // For example, idle(20) runs 100 slices of 200 ms, which is 20 s of looper time. The 30 ms
        // real sleep gives network threads wall time to answer. `done` is checked only after each
        // slice.
        repeat(seconds * 5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(30)
            if (done()) return
        }
        // `why` is evaluated only here, when the wait has failed.
        throw AssertionError("not reached in $seconds s ${why()}")
    }

    /** Runs the screen, tapping [tap] every 2 s, until it opens another screen of the app. */
    private fun next(activity: Activity, tap: Int? = null): Intent {
        // 150 steps of 200 ms give each screen 30 s of looper time. After each step the
        // application's next started intent is checked, then the activity's; intents for other
        // packages are dropped and polling continues.
        repeat(150) { step ->
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(30)
            (shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity)
                ?.takeIf { it.component?.packageName == app.packageName }?.let { started ->
                    screens.first { it.get() === activity }.pause().stop().destroy()
                    return started
                }
            // Taps on steps 9, 19, 29 and so on, which is every 2 s of looper time. Enough time
            // has passed between taps, so `click` is called without `tap`'s extra wait.
            if (tap != null && step % 10 == 9) click(activity.findViewById<View>(tap))
        }
        // Reached after 30 s of looper time with no in-app screen started.
        throw AssertionError("${activity.javaClass.simpleName} opened no screen")
    }
}
