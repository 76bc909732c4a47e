/*
 * Tests what the app sets up by itself once opening has ended in Ready, under Robolectric with a
 * guest. It covers the paywall's price labels and its refusal of an unpaid purchase, the dynamic
 * discount shortcut and the offer screen it opens, and the daily worker's handling of a canceled
 * trial. The worker test builds WorkerParameters by hand and calls DailyTaskWorker.doWork directly
 * inside runBlocking, so each run happens once, on demand, rather than when WorkManager schedules
 * it. Notifications are read back from the shadow NotificationManager, and their pending intents
 * are replayed into the splash screen.
 */
package com.example.cca.services

import android.app.NotificationManager
import android.content.Context
import android.widget.TextView
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.work.ProgressUpdater
import androidx.work.ForegroundUpdater
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import com.example.cca.R
import com.example.cca.manager.AppOpeningManager
import com.example.cca.manager.AppOpeningState
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.DynamicShortcutManager
import com.example.cca.manager.SourceShowIAP
import com.example.cca.manager.daily_manager.DailyTaskWorker
import com.example.cca.screens.Screens
import com.example.cca.tools.ToolsTestSupport
import com.example.cca.tools.ToolsTestSupport.context
import com.example.cca.tools.ToolsTestSupport.waitUntil
import com.example.cca.views.purchase.IapNewV3Activity
import com.example.cca.views.purchase.discount.DiscountPercentActivity
import com.example.cca.views.splash.SplashNewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.UUID
import java.util.concurrent.Executors

/** What the app hands on by itself once it has opened: the store's plans, launcher shortcuts and subscription reminders. */
@RunWith(RobolectricTestRunner::class)
class AppServicesTest {

    /**
     * The wait ends on any state other than Loading. A failed opening is therefore reported by the
     * Ready assertion rather than by a timeout, and every test stops early unless opening
     * succeeded.
     */
    @Before
    fun openApp() {
        ToolsTestSupport.identifyGuest()
        AppOpeningManager.reset()
        AppOpeningManager.start()
        waitUntil("the app's opening") { AppOpeningManager.state.value !is AppOpeningState.Loading }
        assertEquals(AppOpeningState.Ready, AppOpeningManager.state.value)
    }

    /**
     * Opens the paywall from the splash source and waits for the lifetime label to show the store
     * price. It then shows that Continue without a completed purchase leaves the screen open and
     * the user unpaid, while Back closes it.
     */
    @Test
    fun thePaywallListsTheStorePlansAndRefusesAnUnpaidPurchase() {
        val paywall = Screens.open<IapNewV3Activity> { it.gotoNewIAP(SourceShowIAP.SPLASH) {} }
        val lifetime = paywall.findViewById<TextView>(R.id.lblPriceLifetime)
        // The label's text changes after the screen opens, once the plans load, so it is polled
        // rather than read at once.
        waitUntil("the plans") { lifetime.text.toString() == "$79.99" }
        assertEquals("then $6.99/week", paywall.findViewById<TextView>(R.id.lblPriceWeekly).text.toString())

        Screens.tap(paywall.findViewById(R.id.btnContinue))
        // Runs the work the tap posted, so the assertions see its outcome: nothing finished and
        // nothing bought.
        Screens.idle()
        assertFalse(paywall.isFinishing)
        assertFalse(AppPreferences.isPurchased)
        Screens.tap(paywall.findViewById(R.id.btnBack))
        assertTrue(paywall.isFinishing)
    }

    /**
     * Expects exactly three dynamic shortcuts and takes the one with the discount id. It launches
     * that shortcut's intent directly as an activity, as a launcher tap would.
     */
    @Test
    fun anUnpaidUsersDiscountShortcutOpensItsOffer() {
        // The shortcuts appear some time after opening, so the count is awaited. The single call
        // below throws unless exactly one shortcut has the discount id.
        waitUntil("the shortcuts") { ShortcutManagerCompat.getDynamicShortcuts(context).size == 3 }
        val discount = ShortcutManagerCompat.getDynamicShortcuts(context).single { it.id == DynamicShortcutManager.SHORTCUT_DISCOUNT }
        assertEquals(DiscountPercentActivity::class.java.name, discount.intent.component!!.className)

        val screen = Robolectric.buildActivity(DiscountPercentActivity::class.java, discount.intent).setup().visible().get()
        // texts gathers every TextView string under the price card, so the price is matched
        // whichever child shows it.
        waitUntil("the offer's price in its card") { texts(screen.findViewById(R.id.cardPrice)).any { it.contains("$19.99") } }

        // The terms open in the browser; Restore, with nothing bought, says so.
        val terms = screen.findViewById<TextView>(R.id.txtTerms)
        val restore = screen.findViewById<TextView>(R.id.btnRestore)
        // Both labels must be the app's localized strings, checked in order: terms first, then
        // restore.
        assertEquals(listOf(context.getString(R.string.term_of_use), context.getString(R.string.restore)), listOf(terms.text.toString(), restore.text.toString()))
        Screens.tap(terms)
        // Tapping the terms starts a view intent, and only its data string is compared.
        assertEquals("https://vendor.example/chatbot-ai/terms-of-use.html", shadowOf(screen).nextStartedActivity.dataString)
        Screens.tap(restore)
        // The restore answer is a dialog. The wait needs it showing and its texts to include the
        // not-purchased message. The == true turns the null case, with no dialog yet, into false.
        waitUntil("the restore's answer") { ShadowDialog.getLatestDialog()?.let { it.isShowing && texts(it.window!!.decorView).contains(context.getString(R.string.you_have_not_purchased_any_products_yet)) } == true }
    }

    /**
     * The trial is canceled on the server while the app still believes the user is paid. The
     * one-time check must clear that flag quietly, and the periodic timer must then post a
     * reminder whose tap leads, through the splash, to the discount offer.
     */
    @Test
    fun aCancelledTrialEndsAtItsCheckAndTheDailyTimerThenRemindsTheUser() {
        // The future from getWorkInfosForUniqueWork is awaited with get. The single call asserts
        // there is exactly one periodic_timer entry.
        val timer = WorkManager.getInstance(context).getWorkInfosForUniqueWork("periodic_timer").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, timer.state)
        AppPreferences.showedIntro = true
        ToolsTestSupport.server.setPaid(AppPreferences.tokenNew, period = "trial", renewState = "canceled")
        AppPreferences.isPurchased = true

        // After the one-time run, the canceled trial must have cleared isPurchased, and no
        // notification may have been posted yet.
        runWorker("onetime_timer")
        assertFalse(AppPreferences.isPurchased)
        assertTrue(notifications().isEmpty())

        // The periodic run must post exactly one notification. Its content intent's saved Intent
        // is what a tap would launch.
        runWorker("periodic_timer")
        val opens = shadowOf(notifications().single().contentIntent).savedIntent
        // Starting the splash with that intent replays the tap. The offer may be started from the
        // application or from the splash, so both shadows are peeked, without consuming the
        // started intent.
        val splash = Robolectric.buildActivity(SplashNewActivity::class.java, opens).setup().get()
        waitUntil("the reminder's offer") { (shadowOf(context as android.app.Application).peekNextStartedActivity() ?: shadowOf(splash).peekNextStartedActivity())?.component?.className == DiscountPercentActivity::class.java.name }
    }

    /**
     * Returns every notification posted through the system NotificationManager, as recorded by its
     * shadow.
     */
    private fun notifications() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    /** Runs the app's worker as WorkManager does once its time has come, with the data the app enqueues. */
    private fun runWorker(taskType: String) = runBlocking {
        // One single-thread executor backs both the background executor and the task executor the
        // parameters require.
        val executor = Executors.newSingleThreadExecutor()
        // Arguments in order: a fresh id, input data whose task_type is the given name, no tags,
        // default runtime extras, and a run attempt count and generation of 0. The progress and
        // foreground updaters return futures that never complete.
        val params = WorkerParameters(
            UUID.randomUUID(), workDataOf("task_type" to taskType), emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor,
            Dispatchers.Default, WorkManagerTaskExecutor(executor), object : WorkerFactory() {
                // The worker is constructed directly below, so this factory only fills the
                // parameter and creates nothing.
                override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
            },
            ProgressUpdater { _, _, _ -> SettableFuture.create() }, ForegroundUpdater { _, _, _ -> SettableFuture.create() }
        )
        // runBlocking lets doWork finish before the test reads preferences and notifications.
        DailyTaskWorker(context, params).doWork()
    }

    /**
     * Walks the tree depth-first and returns the text of every TextView (buttons and edit fields
     * included) in child order. Any other leaf view adds nothing.
     */
    private fun texts(v: android.view.View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
