package com.example.cca.screens

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.DBManager
import com.example.cca.manager.qonversion_iap.ChataiNWQon
import com.example.cca.screens.Screens.follow
import com.example.cca.screens.Screens.open
import com.example.cca.screens.Screens.tap
import com.example.cca.screens.Screens.waitUntil
import com.example.cca.tools.ToolsTestSupport
import com.example.cca.views.home.frgaments.settings.SettingsActivity
import com.example.cca.views.home.frgaments.store.StoreActivity
import com.example.cca.views.home.frgaments.store.adapter.StoreAdapter
import com.example.cca.views.new_chat.NewChatActivity
import com.example.cca.views.search.SearchBotActivity
import com.example.cca.views.search.SearchBotViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** Settings' language choice, the bot search and the credits store, started as the app starts them. */
// Compose keeps its UI dispatcher, with the first test's frame clock, for all the tests of a sandbox, so
// after another test drew Compose screens this one's would not recompose: each test starts with fresh frames.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class SettingsSearchStoreTest {
    @Before
    fun guest() {
        Screens.freshComposeFrames()
        ToolsTestSupport.identifyGuest()
    }

    @Test
    fun aLanguageChosenInSettingsBecomesTheAppLanguage() {
        val settings = follow<SettingsActivity>(host().also { SettingsActivity.start(it) })
        click(settings.window.decorView, settings.getString(R.string.language))
        waitUntil("the language sheet") { Snapshot.sendApplyNotifications(); ShadowDialog.getLatestDialog() != null }
        click(ShadowDialog.getLatestDialog().window!!.decorView, "French")
        waitUntil("the new language") { AppPreferences.appLanguage == "fr" }
        assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags())
    }

    @Test
    fun aBotFoundByNameOpensItsChatAndANameWithNoBotShowsTheEmptyView() {
        val screen = open<SearchBotActivity> { it.gotoSearchBot() }
        search(screen, "no such helper")
        // The empty view shows before any search too, so the answer itself is awaited.
        val searching = ViewModelProvider(screen)[SearchBotViewModel::class.java].getJob()
        waitUntil("the empty view") { searching.isCompleted && screen.findViewById<View>(R.id.viewEmpty).visibility == View.VISIBLE }

        search(screen, "chatbot")
        val list = screen.findViewById<RecyclerView>(R.id.listView)
        waitUntil("the results") { list.adapter!!.itemCount > 0 && list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("ChatbotAI", row.findViewById<TextView>(R.id.lblNameAi).text.toString())
        tap(row)
        val chat = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(NewChatActivity::class.java.name, chat.component!!.className)
        assertTrue(chat.getStringExtra("bot_model")!!.contains("66446f6414e2f2ecdc0b1474"))
    }

    @Test
    fun theStoreListsItsCreditPacksAndABuyTheBillingStandInRefusesAddsNoCredits() {
        val store = follow<StoreActivity>(host().also { StoreActivity.start(it) })
        val earlier = ChataiNWQon.listStore.value
        ChataiNWQon.refreshStoreData()
        assertFalse(AppPreferences.isPurchased)
        // The user's balance, then the packs of the store's offering with their credits and prices.
        val list = store.findViewById<RecyclerView>(R.id.rcStore)
        // The rows are those of this fetch (an earlier test's list may show first), laid out once their change has run.
        waitUntil("the packs") { ChataiNWQon.listStore.value.let { it !== earlier && it == (list.adapter as StoreAdapter).currentList } && list.findViewHolderForAdapterPosition(4) != null }
        assertEquals(View.GONE, store.findViewById<View>(R.id.shimmer_view_container).visibility)
        Screens.idle()
        val packs = (1..4).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("2,000", "4,000", "10,000", "20,000"), packs.map { it.findViewById<TextView>(R.id.lblPoints).text.toString() })
        assertEquals(listOf("$0.99", "$1.99", "$3.99", "$4.99"), packs.map { it.findViewById<TextView>(R.id.lblPriceCredits).text.toString() })
        val points = AppPreferences.pointOfUser
        tap(packs[0], R.id.btnBuy)
        Screens.idle()
        // The billing stand-in refused the purchase, and nothing was credited.
        assertTrue(ShadowLog.getLogsForTag("ChataiNWQon").any { it.msg.startsWith("buy error called") })
        assertTrue(DBManager.getAllCredits().isEmpty())
        assertEquals(points, AppPreferences.pointOfUser)
        assertTrue(store.supportFragmentManager.findFragmentByTag("LoadingDialog")?.isVisible != true)
    }

    @Test
    fun aStorePriceWithADecimalCommaCostsPerCreditWhatTheSamePriceWithADotDoes() {
        // The store stand-in prices in US dollars only, so a euro price with a decimal comma is given
        // to the per-credit rule of the credit sheets directly.
        assertEquals(ChataiNWQon.formatPerCreditPrice("4.99 €", 500), ChataiNWQon.formatPerCreditPrice("4,99 €", 500))
        assertEquals(ChataiNWQon.formatPerCreditPrice("12.50 €", 10), ChataiNWQon.formatPerCreditPrice("12,50 €", 10))
        assertEquals(ChataiNWQon.formatPerCreditPrice("1,234.56 €", 10), ChataiNWQon.formatPerCreditPrice("1.234,56 €", 10))
        // A comma before exactly three digits still groups thousands.
        assertEquals(ChataiNWQon.formatPerCreditPrice("1234 €", 10), ChataiNWQon.formatPerCreditPrice("1,234 €", 10))
    }

    private fun host(): Activity = Robolectric.buildActivity(RootActivity::class.java).setup().get()

    private fun search(screen: SearchBotActivity, words: String) {
        val bar = screen.findViewById<EditText>(R.id.searchBar)
        bar.setText(words)
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** Clicks the Compose element showing [text] in the window of [root], after laying out what changed. */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun click(root: View, text: String) {
        fun composeRoot(v: View): RootForTest? = v as? RootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeRoot(g.getChildAt(it)) } }
        fun node() = composeRoot(root)!!.also { Snapshot.sendApplyNotifications() }.also { it.measureAndLayoutForTest() }.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).firstOrNull { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true && n.config.getOrNull(SemanticsActions.OnClick) != null
        }
        waitUntil(text) { node() != null }
        val node = node()!!
        node.config[SemanticsActions.OnClick].action!!.invoke()
        // As Compose's test rule does: state written outside a composition reaches it.
        Snapshot.sendApplyNotifications()
    }
}
