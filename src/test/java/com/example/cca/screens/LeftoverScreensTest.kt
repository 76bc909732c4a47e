/*
 * Opens screens and sheets that the app's own navigation never starts, by building each one from
 * an explicit Intent or by showing it on a host activity, and checks that each reacts to taps the
 * way a user would see it. Every activity goes through start, which fixes the intent's target
 * class, runs the Robolectric lifecycle up to a visible window and idles the main looper. Between
 * steps, tap, idle and waitUntil from Screens let queued work run. The purchase screens are
 * expected to refuse a purchase that was not paid, so AppPreferences.isPurchased must still be
 * false when each of those tests ends.
 */
package com.example.cca.screens

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.manager.AppPreferences
import com.example.cca.screens.Screens.idle
import com.example.cca.screens.Screens.tap
import com.example.cca.screens.Screens.waitUntil
import com.example.cca.tools.ToolsTestSupport
import com.example.cca.view_ver_2.ai_store_all.AiStoreAllActivity
import com.example.cca.view_ver_2.purchase.Discount30MinuteFragment
import com.example.cca.view_ver_2.purchase.DiscountYearListener
import com.example.cca.view_ver_2.purchase.IapNewActivity
import com.example.cca.view_ver_2.purchase.OfferYearFragment
import com.example.cca.view_ver_2.purchase.point_star.PointStarActivity
import com.example.cca.views.ai_battle.InsufficientPointsBottomSheet
import com.example.cca.views.logo.LogoMakerBottomSheetFragment
import com.example.cca.views.new_chat.NewChatActivity
import com.example.cca.views.purchase.discount.DiscountActivity
import com.example.cca.views.tattoo.TattooMakerBottomSheetFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The screens that nothing in the app starts, opened as Android starts a declared activity. */
@RunWith(RobolectricTestRunner::class)
class LeftoverScreensTest {
    /**
     * Runs before each test, so every screen is built for the guest identity that ToolsTestSupport
     * sets up.
     */
    @Before
    fun guest() {
        ToolsTestSupport.identifyGuest()
    }

    @Test
    fun theStoresSeeAllListShowsATopicsBotsAndOpensTheirChat() {
        // The extra is a JSON topic with an _id and a name, and the screen's title is expected to
        // show that name.
        val all = start<AiStoreAllActivity>(Intent().putExtra("store_ai_model", """{"_id":"65f0a1b2c3d4e5f601020301","name":"Productivity"}"""))
        assertEquals("Productivity", all.findViewById<TextView>(R.id.lblTitle).text.toString())
        val list = all.findViewById<RecyclerView>(R.id.listView)
        // The rows arrive asynchronously, and findViewHolderForAdapterPosition(0) stays null until
        // the first one is laid out, so reading it at once could fail.
        waitUntil("the topic's bots") { list.findViewHolderForAdapterPosition(0) != null }
        tap(list.findViewHolderForAdapterPosition(0)!!.itemView)
        // The chat is started for a result, so it is read from nextStartedActivityForResult rather
        // than from nextStartedActivity.
        val chat = shadowOf(all).nextStartedActivityForResult.intent
        assertEquals(NewChatActivity::class.java.name, chat.component!!.className)
        assertTrue(chat.getStringExtra("bot_model")!!.contains("bot_id"))
    }

    @Test
    fun theOlderPaywallAndItsOffersRefuseAnUnpaidPurchase() {
        // An empty Intent is enough here, because start sets the component to IapNewActivity.
        val paywall = start<IapNewActivity>(Intent())
        tap(paywall.findViewById<View>(R.id.btnContinue))
        // The safe call treats a loading dialog that was never created the same as one already
        // dismissed, and either one ends the wait.
        waitUntil("the refusal") { paywall.loadingDialog?.isAdded != true }
        assertFalse(paywall.isFinishing)

        // Each of the two offers below is expected to call openOtherPlan exactly once, so the
        // count must reach 2.
        var otherPlan = 0
        val listener = object : DiscountYearListener { override fun openOtherPlan() { otherPlan++ } }
        for (offer in listOf<DialogFragment>(OfferYearFragment.newInstance(listener), Discount30MinuteFragment.newInstance(listener))) {
            offer.show(paywall.supportFragmentManager, "offer")
            idle()
            // The timer must read as three two-digit groups with spaced colons, for example "12 :
            // 05 : 09".
            assertTrue(offer.requireView().findViewById<TextView>(R.id.lblTimer).text.matches(Regex("\\d\\d : \\d\\d : \\d\\d")))
            tap(offer.requireView().findViewById<View>(R.id.btnContinue))
            idle()
            // The Continue tap is refused, so the offer stays added, while the Other plan tap
            // below dismisses it.
            assertTrue(offer.isAdded)
            tap(offer.requireView().findViewById<View>(R.id.btnOtherPlan))
            idle()
            assertFalse(offer.isAdded)
        }
        // The loop ran over both offers, so 2 means that each one called the listener.
        assertEquals(2, otherPlan)
        assertFalse(AppPreferences.isPurchased)
    }

    @Test
    fun pointPacksAreListedWithTheUsersPoints() {
        val packs = start<PointStarActivity>(Intent())
        // Passes as long as the grid's adapter holds at least one pack; it does not check how many
        // there are.
        assertTrue(packs.findViewById<RecyclerView>(R.id.gridView).adapter!!.itemCount > 0)
        // The purchase button's text must contain the user's current point balance, whatever that
        // value is.
        assertTrue(packs.findViewById<TextView>(R.id.btnPurchase).text.contains("You will have ${AppPreferences.pointOfUser} extra points"))
    }

    @Test
    fun theDiscountScreenCountsDownAndRefusesAnUnpaidPurchase() {
        // The offering_id extra tells the discount screen which offering to show.
        val discount = start<DiscountActivity>(Intent().putExtra("offering_id", "offer_shortcut"))
        // This timer has no spaces around its colons, for example "12:05:09", unlike the offer
        // sheets' timer.
        assertTrue(discount.findViewById<TextView>(R.id.txtlayoutTimer).text.matches(Regex("\\d\\d:\\d\\d:\\d\\d")))
        tap(discount.findViewById<View>(R.id.btnContinue))
        idle()
        assertFalse(discount.isFinishing)
        assertFalse(AppPreferences.isPurchased)
        // Back finishes the screen, while the refused Continue tap above did not.
        tap(discount.findViewById<View>(R.id.btnBack))
        assertTrue(discount.isFinishing)
    }

    @Test
    fun theTattooAndLogoSheetsHandTheirChoicesBack() {
        // RootActivity serves only as a host whose fragment manager shows the two sheets.
        val host = start<RootActivity>(Intent())
        var tattoo: List<String>? = null
        // The callback drops its first argument and records style, palette and place in that
        // order, so that they can be compared as a list.
        val tattooSheet = TattooMakerBottomSheetFragment().apply { onGenerateTattoo = { _, style, palette, place -> tattoo = listOf(style, palette, place) } }
        tattooSheet.show(host.supportFragmentManager, "tattoo")
        // Picks the first entry of the style, palette and position lists, which should come back
        // as "fine_line", "black" and "arm".
        pickFirst(tattooSheet, R.id.rvStyles, R.id.rvPalettes, R.id.rvPositions)
        // Each palette card shows its colours with its name below them.
        val palette = tattooSheet.requireView().findViewById<RecyclerView>(R.id.rvPalettes).findViewHolderForAdapterPosition(0)!!.itemView
        val name = palette.findViewById<TextView>(R.id.tvPaletteName)
        // Both the palette name and its colour strip must have a real height, so that neither one
        // is collapsed.
        assertTrue(name.isShown && name.height > 0 && palette.findViewById<View>(R.id.containerColors).height > 0)
        assertEquals("Black ink", name.text.toString())
        // The name reads on the chosen card and on the other one (contrast 4.5:1).
        idle()
        // Card 0 is the chosen one and card 1 is not, so the contrast check below covers both
        // states.
        val cards = tattooSheet.requireView().findViewById<RecyclerView>(R.id.rvPalettes).let { l -> (0..1).map { l.findViewHolderForAdapterPosition(it)!!.itemView } }
        // The background must be a GradientDrawable with a single solid colour, or the cast or the
        // !! fails; 4.5 is the minimum contrast ratio allowed.
        cards.forEach { assertTrue(ColorUtils.calculateContrast(it.findViewById<TextView>(R.id.tvPaletteName).currentTextColor, (it.background as GradientDrawable).color!!.defaultColor) >= 4.5) }
        tattooSheet.requireView().findViewById<EditText>(R.id.etDescription).setText("a small fox")
        tap(tattooSheet.requireView().findViewById<View>(R.id.btnGenerate))
        // The description is typed before Generate, but it is not among the recorded values.
        assertEquals(listOf("fine_line", "black", "arm"), tattoo)

        var logo: List<String>? = null
        val logoSheet = LogoMakerBottomSheetFragment().apply { onGenerateLogo = { _, style, palette, color, brand -> logo = listOf(style, palette, color, brand) } }
        logoSheet.show(host.supportFragmentManager, "logo")
        // Only a style is picked; no palette is picked, so the palette comes back as "" in the
        // expected list.
        pickFirst(logoSheet, R.id.rvStyles)
        // Customize logo's colours are round swatches; a tap on one picks its colour.
        waitUntil("the colours") { logoSheet.requireView().findViewById<RecyclerView>(R.id.rvSingleColors).findViewHolderForAdapterPosition(0) != null }
        // The tap lands on the swatch's cvColor view rather than on the whole row; picking the
        // first colour gives "navy".
        tap(logoSheet.requireView().findViewById<RecyclerView>(R.id.rvSingleColors).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cvColor))
        logoSheet.requireView().findViewById<EditText>(R.id.etBrandName).setText("Fox Books")
        tap(logoSheet.requireView().findViewById<View>(R.id.btnGenerate))
        // The order is style, palette, colour, brand, matching the callback above.
        assertEquals(listOf("minimal", "", "navy", "Fox Books"), logo)
    }

    @Test
    fun theInsufficientPointsSheetSendsTheUserToBuyPoints() {
        val host = start<RootActivity>(Intent())
        var buy = 0
        // The lambda counts how many times the sheet asks the host to buy points.
        val sheet = InsufficientPointsBottomSheet.newInstance { buy++ }
        sheet.show(host.supportFragmentManager, "points")
        idle()
        tap(sheet.requireView().findViewById<View>(R.id.btnBuyPoints))
        idle()
        assertEquals(1, buy)
        // After the tap the sheet is expected to dismiss itself.
        assertFalse(sheet.isAdded)
    }

    /**
     * setClass makes the intent explicit, and visible() attaches a window so views get the width
     * and height that tap requires; the closing idle lets work posted during creation run.
     */
    private inline fun <reified T : Activity> start(intent: Intent): T =
        Robolectric.buildActivity(T::class.java, intent.setClass(ApplicationProvider.getApplicationContext(), T::class.java))
            .setup().visible().get().also { idle() }

    /** Taps the first option of each list of [sheet], once the options are loaded. */
    private fun pickFirst(sheet: DialogFragment, vararg lists: Int) = lists.forEach { id ->
        waitUntil("the options") { sheet.view?.findViewById<RecyclerView>(id)?.findViewHolderForAdapterPosition(0) != null }
        // The wait above uses sheet.view? because the sheet's view is null until it has been
        // created, and only after that can requireView be called.
        tap(sheet.requireView().findViewById<RecyclerView>(id).findViewHolderForAdapterPosition(0)!!.itemView)
    }
}
