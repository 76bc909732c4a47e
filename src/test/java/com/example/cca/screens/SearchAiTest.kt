/*
 * Drives the search-with-AI screen against ToolsTestSupport's server. It covers a question, a
 * follow-up, the answer's sources and images, a failing image save in the preview, and a search
 * bookmarked from its history. Before each test the app's startup is reset and run again, and the
 * test waits until the search bot info is stored, because the search screen needs it. The answer
 * helper polls the adapter's current list for the last row of type 1 whose title contains a given
 * word, and screen builds the history or bookmark activity from its has_bookmark extra.
 */
package com.example.cca.screens

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.example.cca.R
import com.example.cca.manager.AppOpeningManager
import com.example.cca.manager.AppOpeningState
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.DBManager
import com.example.cca.model.database_model.SearchAiMessageModel
import com.example.cca.screens.Screens.follow
import com.example.cca.screens.Screens.open
import com.example.cca.screens.Screens.tap
import com.example.cca.screens.Screens.waitUntil
import com.example.cca.tools.ToolsTestSupport
import com.example.cca.view_ver_2.bookmark_search_ai.BookMarkSearchAiActivity
import com.example.cca.views.search_ai.SearchAiMainActivity
import com.example.cca.views.search_ai.SearchAiMainAdapter
import com.example.cca.views.search_ai.preview_image.PreviewImageSearchAIActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Search with AI, opened through NavigationManager.gotoSearchAiMain, and its history and bookmarks. */
@RunWith(RobolectricTestRunner::class)
class SearchAiTest {
    /**
     * Runs before each test, so every test starts from a fresh guest and a finished startup.
     */
    @Before
    fun startApp() {
        ToolsTestSupport.identifyGuest()
        // The app's startup stores the search bot that the search screen asks.
        AppOpeningManager.reset()
        // The reset comes first, so the startup runs again for this test instead of keeping an
        // earlier test's state.
        AppOpeningManager.start()
        // The wait needs both conditions: the startup has left Loading, and a search bot has been
        // stored.
        waitUntil("the app's startup") { AppOpeningManager.state.value !is AppOpeningState.Loading && AppPreferences.infoSearchAiBot.isNotEmpty() }
    }

    @Test
    fun aQuestionIsAnsweredWithSourcesAndAnImageOpensInThePreview() {
        // The second argument is passed as an empty string.
        val search = open<SearchAiMainActivity> { it.gotoSearchAiMain("How do tomatoes ripen in autumn?", "") }
        val answer = answer(search, "tomatoes")
        assertTrue(answer.content, answer.content.contains("tomatoes ripen"))
        // At least one source link must end with the path "/search/tomatoes".
        assertTrue(answer.listSources.any { it.endsWith("/search/tomatoes") })

        // A follow-up typed in the input view is asked in the same search.
        search.findViewById<View>(R.id.viewInput).findViewById<EditText>(R.id.txtInput).setText("Which varieties suit cold gardens?")
        // With text in the input, this button sends the text as a follow-up in the same search.
        tap(search.findViewById<View>(R.id.btnVoiceOrSend))
        // The follow-up gets its own answer row, found by its word and titled from the new
        // question.
        assertTrue(answer(search, "varieties").title.startsWith("Which varieties"))

        val list = search.findViewById<RecyclerView>(R.id.listView)
        // Scans every adapter position and keeps the first laid-out row that has a source list;
        // rows that are not laid out give null and are skipped, and firstNotNullOf throws if no
        // row matches.
        val row = (0 until list.adapter!!.itemCount).firstNotNullOf { list.findViewHolderForAdapterPosition(it)?.itemView?.takeIf { v -> v.findViewById<View>(R.id.listViewSource) != null } }
        val sources = row.findViewById<RecyclerView>(R.id.listViewSource)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.viewSource).visibility)
        assertTrue(sources.adapter!!.itemCount > 0)
        val images = row.findViewById<RecyclerView>(R.id.listViewImage)
        // The images load after the row is shown, so the test waits for the first one before
        // tapping it.
        waitUntil("the images") { images.findViewHolderForAdapterPosition(0) != null }
        tap(images.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imgContent))
        // follow checks that the started activity is the preview and then builds it from that same
        // intent.
        val preview = follow<PreviewImageSearchAIActivity>(search)
        assertTrue(preview.intent.getStringArrayListExtra("list_image_preview_search_ai")!!.isNotEmpty())
    }

    @Test
    fun savingAPreviewImageThatNoLongerLoadsLeavesTheAppRunning() {
        // Collects exceptions that reach the default handler, from any thread, so a crash during
        // the save becomes an assertion failure instead of ending the run.
        val crashes = mutableListOf<Throwable>()
        val earlier = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes.add(e) } }
        try {
            // The preview as the search screen opens it, for an answer's image that the server no longer has.
            val gone = arrayListOf(ToolsTestSupport.server.baseUrl + "files/gone.png")
            val preview = Robolectric.buildActivity(
                PreviewImageSearchAIActivity::class.java,
                Intent(ApplicationProvider.getApplicationContext(), PreviewImageSearchAIActivity::class.java)
                    .putStringArrayListExtra("list_image_preview_search_ai", gone).putExtra("index_of_preview_image_click", 0)
            ).setup().visible().get()
            tap(preview.findViewById<View>(R.id.btnSave))
            // The wait ends either on a crash or on the screen's "error" log line for the failed
            // save, whichever comes first.
            waitUntil("the failed save") { synchronized(crashes) { crashes.isNotEmpty() } || ShadowLog.getLogsForTag("preview_image_search_ai_activity").any { it.msg == "error" } }
            // The message shows the collected crashes if there are any; access is synchronized
            // because other threads may add to the list.
            assertTrue(crashes.toString(), synchronized(crashes) { crashes.isEmpty() })
        } finally {
            // Restores the previous handler even when an assertion fails, so later tests are not
            // affected.
            Thread.setDefaultUncaughtExceptionHandler(earlier)
        }
    }

    @Test
    fun aSearchBookmarkedInTheHistoryIsListedWithTheBookmarksAndOpensAgain() {
        answer(open<SearchAiMainActivity> { it.gotoSearchAiMain("Where do swallows spend winter?", "") }, "swallows")

        val history = screen(hasBookmark = false)
        val rows = history.findViewById<RecyclerView>(R.id.listView)
        waitUntil("the search in the history") { rows.findViewHolderForAdapterPosition(0) != null }
        // Bookmarks the first search listed in the history.
        tap(rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnBookmark))

        val bookmarks = screen(hasBookmark = true)
        val saved = bookmarks.findViewById<RecyclerView>(R.id.listView)
        waitUntil("the bookmark") { saved.findViewHolderForAdapterPosition(0) != null }
        // Exactly one search was bookmarked, so exactly one row is expected.
        assertEquals(1, saved.adapter!!.itemCount)
        tap(saved.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rootView))
        // Tapping a bookmark starts the search screen again, which is then followed from the
        // bookmark screen.
        val again = follow<SearchAiMainActivity>(bookmarks)
        assertTrue(answer(again, "swallows").content.contains("swallows"))

        // Deleted from the chat history, the search does not come back from its bookmark.
        DBManager.deleteConversationBotWithOutChatId(DBManager.getAllConversationBots().single { it.title.contains("swallows") })
        assertTrue(DBManager.getAllConversationBots().none { it.title.contains("swallows") })
    }

    /**
     * has_bookmark false builds the history screen and true builds the bookmark screen, as the two
     * calls above use them.
     */
    private fun screen(hasBookmark: Boolean) = Robolectric.buildActivity(
        BookMarkSearchAiActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), BookMarkSearchAiActivity::class.java).putExtra("has_bookmark", hasBookmark)
    ).setup().visible().get()

    /** The answer row about [word], once the screen shows it. */
    private fun answer(search: SearchAiMainActivity, word: String): SearchAiMessageModel {
        val list = search.findViewById<RecyclerView>(R.id.listView)
        // lastOrNull picks the newest matching answer, so an earlier answer that contains the same
        // word is passed over.
        fun found() = (list.adapter as SearchAiMainAdapter).currentList.lastOrNull { it.type == 1 && it.title.contains(word) }
        waitUntil("the answer about $word") { found() != null }
        // found() is called again after the wait, so the returned row is the one in the list at
        // that moment.
        return found()!!
    }
}
