/*
 * Drives the library screen under Robolectric at phone size. An image file and a stored chat whose
 * assistant message points at it are set up first. The test then checks three things: the grid
 * shows the image under its cleaned-up prompt, the view model holds exactly that image tied to the
 * chat, and tapping opens a dialog with the bot name and prompt. Finally, a long press followed by
 * delete must remove the image from the grid and from disk.
 */
package com.example.cca.tools

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import com.example.cca.manager.DBManager
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.tools.ToolsTestSupport.context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.lifecycle.ViewModelProvider
import com.example.cca.R
import com.example.cca.screens.Screens.composeTexts
import com.example.cca.screens.Screens.freshCompose
import com.example.cca.screens.Screens.press
import com.example.cca.tools.ToolsTestSupport.waitUntil
import com.example.cca.views.library.MyLibraryActivity
import com.example.cca.views.library.MyLibraryViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The library of generated images, read from the app's files and the local store. */
@Config(qualifiers = "w360dp-h640dp")
@RunWith(RobolectricTestRunner::class)
class LibraryTest {

    /** The device's media store, empty: Robolectric has none. */
    class EmptyMediaStore : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query answers null and every write changes zero rows, so any lookup on this
         * authority finds nothing.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun libraryShowsAGeneratedImageWithThePromptThatAskedForItAndDeletesIt() {
        freshCompose()
        // Registered under "media", the authority MediaStore uses, before the activity is built.
        Robolectric.setupContentProvider(EmptyMediaStore::class.java, "media")
        // As the chat stores a generated image: the download in files/gen_image_ai, the answer pointing at it.
        val image = File(context.filesDir, "gen_image_ai/ai_image_1700000000000_3f2a9c1b.png")
        image.parentFile!!.mkdirs()
        // Three arbitrary bytes: the test only uses the file's path and whether it still exists.
        image.writeBytes(byteArrayOf(1, 2, 3))
        val chat = ConversationBotModel().apply { name = "Image Generator"; botId = "6809ef250fa9532279082141"; service = "openai" }
        // The user's prompt carries HTML tags and a double space; the prompt the test then looks
        // for is this text with the tags removed and the double space collapsed to one.
        DBManager.saveConversationBot(chat, arrayListOf(
            MessagesModel(content = "Generate a <b><font color=\"#4ADE9E\">Tribal</font></b> tattoo of  a fox", type = 1, role = "user"),
            MessagesModel(type = 2, role = "assistant", imagePath = image.absolutePath)
        ))

        // The library screen, at the phone size: the grid, an image opened to its prompt, then deleted.
        val library = Robolectric.buildActivity(MyLibraryActivity::class.java).setup().visible().get()
        val grid = library.window.decorView
        val prompt = "Generate a Tribal tattoo of a fox"
        // Idles the main looper in 50 ms steps until the cleaned prompt is among the window's
        // Compose texts, failing after 20 s.
        waitUntil("the library") { prompt in composeTexts(grid) }
        // single() also asserts that the view model holds exactly one image, so a leftover image
        // from elsewhere fails here.
        val shown = ViewModelProvider(library)[MyLibraryViewModel::class.java].uiState.value.libraryImages.single()
        assertEquals(image.absolutePath, shown.path)
        // The image is linked to its chat by the hex string of the chat's id.
        assertEquals(chat.id.toHexString(), shown.conversationBotId)

        press(grid, prompt)
        // Tapping the prompt opens a dialog, which is the latest one ShadowDialog recorded.
        val opened = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(composeTexts(opened).containsAll(listOf("Image Generator", prompt)))
        press(opened, library.getString(R.string.ok))

        // A long press opens a second dialog holding the delete action; the grid must then lose
        // the prompt and the file must be gone.
        press(grid, prompt, SemanticsActions.OnLongClick)
        press(ShadowDialog.getLatestDialog().window!!.decorView, library.getString(R.string.delete))
        waitUntil("the deletion") { prompt !in composeTexts(grid) }
        assertFalse(image.exists())
    }
}
