/*
 * Feeds SubscriptionHandlerImpl trial entitlements built in the server's shape and checks what it
 * schedules or posts. A trial that will renew gives one enqueued unique work named after its
 * expiry, and no notification. A cancelled trial posts one reminder that opens the splash screen
 * with type=promo and sets both discount flags. A paid user gets nothing. isPurchased is reset
 * after each test so that a paid flag cannot carry into the next test.
 */
package com.example.cca.tools

import android.app.NotificationManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.daily_manager.SubscriptionHandlerImpl
import com.example.cca.model.network_model.ProductEntitlementModel
import com.example.cca.model.network_model.RetrieveEntitlementsModel
import com.example.cca.model.network_model.SubscriptionEntitlementModel
import com.example.cca.tools.ToolsTestSupport.context
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Trial reminders: a running trial schedules the next check through WorkManager; a cancelled one notifies an unpaid user. */
@RunWith(RobolectricTestRunner::class)
class RemindersTest {

    /**
     * Seconds since the epoch, the unit of entitlement timestamps; the trial expires 3 × 86 400 =
     * 259 200 s later.
     */
    private val now = System.currentTimeMillis() / 1000

    /** An entitlement as the server sends it: timestamps in seconds. */
    private fun trial(renewState: String) = RetrieveEntitlementsModel(
        active = true, id = "premium", started = now.toInt(), expires = now + 3 * 86_400,
        product = ProductEntitlementModel("premium", SubscriptionEntitlementModel("trial", renewState))
    )

    /**
     * Every notification posted so far, read through the shadow NotificationManager.
     */
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    @After
    fun unpaid() {
        AppPreferences.isPurchased = false
    }

    @Test
    fun runningTrialSchedulesTheOneTimeCheckAtItsEnd() = runBlocking {
        val entitlement = trial("will_renew")
        SubscriptionHandlerImpl(context).processSubscriptionData(listOf(entitlement))

        // The unique work name is "timer_" plus the expiry in seconds, e.g. timer_1700259200 for a
        // trial ending at 1700259200.
        val work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("timer_${entitlement.expires}").get()
        assertEquals(1, work.size)
        assertEquals(WorkInfo.State.ENQUEUED, work[0].state)
        assertTrue(work[0].tags.contains("onetime_scheduler"))
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun cancelledTrialRemindsAnUnpaidUserWithThePromoLink() = runBlocking {
        SubscriptionHandlerImpl(context).handleTrialPeriod(trial("canceled"))

        val reminder = notifications.single()
        assertEquals("reminder_notifications", reminder.channelId)
        // The shadow keeps the Intent the PendingIntent was built from, so its target class and
        // query can be checked.
        val opens = shadowOf(reminder.contentIntent).savedIntent
        assertEquals("com.example.cca.views.splash.SplashNewActivity", opens.component!!.className)
        assertEquals("promo", opens.data!!.getQueryParameter("type"))
        assertTrue(AppPreferences.hasGiftDiscount && AppPreferences.hasShowDiscount30)
    }

    @Test
    fun paidUserGetsNoTrialReminder() = runBlocking {
        // Same cancelled trial as the test above; only the paid flag differs, and unpaid() clears
        // it afterwards.
        AppPreferences.isPurchased = true
        SubscriptionHandlerImpl(context).handleTrialPeriod(trial("canceled"))
        assertTrue(notifications.isEmpty())
    }
}
