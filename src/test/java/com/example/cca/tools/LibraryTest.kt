package com.example.cca.tools

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import com.example.cca.manager.DBManager
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.tools.ToolsTestSupport.context
import com.example.cca.tools.ToolsTestSupport.waitUntil
import com.example.cca.views.library.MyLibraryViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The library of generated images, read from the app's files and the local store. */
@RunWith(RobolectricTestRunner::class)
class LibraryTest {

    /** The device's media store, empty: Robolectric has none. */
    class EmptyMediaStore : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun libraryShowsAGeneratedImageWithThePromptThatAskedForItAndDeletesIt() {
        Robolectric.setupContentProvider(EmptyMediaStore::class.java, "media")
        // As the chat stores a generated image: the download in files/gen_image_ai, the answer pointing at it.
        val image = File(context.filesDir, "gen_image_ai/ai_image_1700000000000_3f2a9c1b.png")
        image.parentFile!!.mkdirs()
        image.writeBytes(byteArrayOf(1, 2, 3))
        val chat = ConversationBotModel().apply { name = "Image Generator"; botId = "6809ef250fa9532279082141"; service = "openai" }
        DBManager.saveConversationBot(chat, arrayListOf(
            MessagesModel(content = "Generate a <b><font color=\"#4ADE9E\">Tribal</font></b> tattoo of  a fox", type = 1, role = "user"),
            MessagesModel(type = 2, role = "assistant", imagePath = image.absolutePath)
        ))

        val library = MyLibraryViewModel()
        library.refreshLibrary(context)
        waitUntil("the library") { !library.uiState.value.isLoading }
        val shown = library.uiState.value.libraryImages.single()
        assertEquals(image.absolutePath, shown.path)
        assertEquals("Generate a Tribal tattoo of a fox", shown.prompt)
        assertEquals("Image Generator", shown.botName)
        assertEquals(chat.id.toHexString(), shown.conversationBotId)

        library.deleteImage(context, image.absolutePath)
        waitUntil("the deletion") { library.uiState.value.libraryImages.isEmpty() }
        assertFalse(image.exists())
    }
}
