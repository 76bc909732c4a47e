/*
 * Drives the creation tools end to end under Robolectric on a 360×640dp phone. Each test launches
 * a tool screen with the intent the app builds, taps through its lists, follows the
 * NewChatActivity it starts, and waits for the chat adapter to hold the answer or a generated
 * image saved on disk. The start waits for opening, default services and remote config, since tool
 * intents are built from the remote config's tools section. The helpers share one pattern: wait
 * for a RecyclerView holder, bring it fully into view with reach, tap it, then idle.
 */
package com.example.cca.tools

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.manager.AppOpeningManager
import com.example.cca.manager.AppOpeningState
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.AppPreferences
import com.example.cca.model.database_model.MessagesModel
import com.example.cca.screens.Screens.composeNodes
import com.example.cca.screens.Screens.follow
import com.example.cca.screens.Screens.freshCompose
import com.example.cca.screens.Screens.idle
import com.example.cca.screens.Screens.press
import com.example.cca.screens.Screens.tap
import com.example.cca.screens.Screens.waitUntil
import com.example.cca.tools.ToolsTestSupport.context
import com.example.cca.tools.ToolsTestSupport.server
import com.example.cca.views.ai_battle.AiBattleActivity
import com.example.cca.views.ai_lens.AiLensActivity
import com.example.cca.views.home.HomeNewActivity
import com.example.cca.views.home.frgaments.chat.AiBattleTutorialActivity
import com.example.cca.views.home.frgaments.settings.SettingsActivity
import com.example.cca.views.logo.LogoMakerActivity
import com.example.cca.views.logo.LogoMakerBottomSheetFragment
import com.example.cca.views.new_chat.NewChatActivity
import com.example.cca.views.new_chat.adapter.NewChatAdapter
import com.example.cca.views.new_chat.gen_image.GenImageActivity
import com.example.cca.views.new_chat.gen_image.ReportGenImageFragment
import com.example.cca.views.new_chat.gen_image_template.GenImageTemplateListActivity
import com.example.cca.views.new_chat.gen_image_template.compose.GenImageTemplateListUiState
import com.example.cca.views.new_chat.gen_image_template.compose.GenImageTemplateListViewModel
import com.example.cca.views.tattoo.TattooMakerActivity
import com.example.cca.views.tattoo.TattooMakerBottomSheetFragment
import com.google.gson.Gson
import com.qonversion.android.sdk.Qonversion
import com.qonversion.android.sdk.dto.entitlements.QEntitlement
import com.qonversion.android.sdk.dto.entitlements.QEntitlementRenewState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Date

/** AI Lens, the tattoo and logo makers, image templates, AI Battle and What's new, opened where the app opens them. */
@Config(qualifiers = "w360dp-h640dp")
@RunWith(RobolectricTestRunner::class)
class CreationToolsTest {
    /**
     * Holds the guest token saved after opening. bePaid uses it to mark this session paid on the
     * server.
     */
    private lateinit var token: String

    /** A new guest after the app's own start: handshake, default services, remote config. */
    @Before
    fun startApp() {
        freshCompose()
        ToolsTestSupport.identifyGuest()
        AppOpeningManager.reset()
        AppOpeningManager.start()
        // All three conditions matter. A non-Loading state alone does not show the default
        // services arrived, and tool() reads whatsNewConfig, which needs the remote config's data.
        waitUntil("the start") { AppOpeningManager.state.value !is AppOpeningState.Loading && AppPreferences.listDefaultService.isNotEmpty() && CCARemoteConfig.isHasData }
        token = AppPreferences.tokenNew
    }

    @After
    fun unpaid() {
        // Clears the paid flag that bePaid sets, so the next test starts unpaid in preferences.
        AppPreferences.isPurchased = false
    }

    /**
     * Writes a 40×30 PNG to the app's files and passes it as the picked image. It takes the first
     * suggested prompt and sends it from the chat, then checks that the answer names the file and
     * reports its size.
     */
    @Test
    fun aLensQuestionOnAPickedPhotoIsAnswered() {
        val photo = File(context.filesDir, "photo.png")
        // PNG is lossless, so the quality of 100 has no effect. The 40×30 size is what the answer
        // must report.
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The picked list is raw JSON in the shape the lens screen reads from its extra: one item
        // whose path points at the file just written.
        val picked = """[{"id":"img_1","name":"photo.png","extension":"png","type":1,"path":"${photo.absolutePath}"}]"""
        val lens = launch(tool(AiLensActivity::class.java, "ai_lens").putExtra("ai_lens_image_items", picked))
        pick(lens, R.id.rvLensPrompts)

        val chat = follow<NewChatActivity>(lens)
        // The lens does not send by itself. The prompt only lands in the chat's input, and the
        // send button below submits it.
        assertEquals("What is in the picture for this photo", chat.findViewById<EditText>(R.id.txtInput).text.toString())
        tap(chat.findViewById<View>(R.id.btnVoiceOrSend))
        // The AI message exists before it completes, so isCompleted is required before its content
        // is read.
        waitUntil("the answer") { messages(chat).any { it.type == NewChatAdapter.VIEW_TYPE_AI && it.isCompleted } }
        val answer = messages(chat).last { it.type == NewChatAdapter.VIEW_TYPE_AI }.content
        assertTrue(answer, answer.startsWith("AI Lens") && answer.contains("photo.png") && answer.contains("a 40×30 image"))
    }

    /**
     * Generates a tattoo from the first style, palette and position and shares it. It then
     * customizes from the same row to a second tattoo, which must land in the same conversation.
     */
    @Test
    fun tattooPicksBecomeAGeneratedTattooThatItsRowSharesAndCustomizesInTheSameChat() {
        val maker = launch(tool(TattooMakerActivity::class.java, "tattoo_maker"))
        pick(maker, R.id.rvStyles, R.id.rvPalettes, R.id.rvPositions)
        maker.findViewById<EditText>(R.id.etDescription).setText("a fox")
        tap(maker.findViewById<View>(R.id.btnGenerate))

        val chat = follow<NewChatActivity>(maker)
        val first = generatedImage(chat)
        // The chat id is captured after the first image. The last assertion can then show the
        // customized tattoo stayed in the same conversation.
        val chatId = chat.viewModel.conversationBotModel.chatId
        assertTrue(first.content, first.content.startsWith("Generate a Fine line tattoo of a fox") && first.content.contains("(style fine_line, palette black, position arm)"))
        // The row's adapter position is the message's index in the adapter's list.
        val row = chat.binding.listView.findViewHolderForAdapterPosition(messages(chat).indexOf(first))!!.itemView
        tap(row.findViewById<View>(R.id.btnShare))
        // Share starts a chooser, and the intent it wraps under EXTRA_INTENT must carry the
        // message's text.
        @Suppress("DEPRECATION")
        val shared = shadowOf(chat).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(first.content, shared.getStringExtra(Intent.EXTRA_TEXT))

        tap(row.findViewById<View>(R.id.btnCustomizeTattoo))
        idle()
        val sheet = chat.supportFragmentManager.fragments.filterIsInstance<TattooMakerBottomSheetFragment>().single().requireView()
        pick(sheet, R.id.rvPalettes, R.id.rvPositions)
        // Palette and position were first-picked, then the style at position 1 is tapped. The
        // second prompt therefore reads Tribal, with palette black and position arm.
        tap(reach(sheet.findViewById<RecyclerView>(R.id.rvStyles).findViewHolderForAdapterPosition(1)!!.itemView))
        sheet.findViewById<EditText>(R.id.etDescription).setText("a wolf")
        tap(sheet.findViewById<View>(R.id.btnGenerate))

        // generatedImage returns as soon as any image exists, so two image messages are awaited
        // first.
        waitUntil("the second image") { messages(chat).count { it.type == NewChatAdapter.VIEW_TYPE_GEN_IMAGE } == 2 }
        val image = generatedImage(chat)
        assertTrue(image.content, image.content.startsWith("Generate a Tribal tattoo of a wolf") && image.content.contains("(style tribal, palette black, position arm)"))
        assertTrue(chatId, chatId.isNotEmpty() && chatId == chat.viewModel.conversationBotModel.chatId)
    }

    @Test
    fun logoPicksBecomeAGeneratedLogo() {
        val maker = launch(tool(LogoMakerActivity::class.java, "logo_maker"))
        // The title and the brand field's hint must be the app's localized strings.
        assertEquals(listOf(context.getString(R.string.logo_maker), context.getString(R.string.hint_brand_name)),
            listOf(maker.findViewById<TextView>(R.id.tvTitle).text.toString(), maker.findViewById<EditText>(R.id.etBrandName).hint.toString()))
        pickLogo(maker.window.decorView, "Acme")

        val chat = follow<NewChatActivity>(maker)
        val image = generatedImage(chat)
        assertTrue(image.content, image.content.startsWith("Acme (style minimal, color navy)"))

        // Opened full size, the logo can be reported for one of the sheet's reasons.
        val row = chat.binding.listView.findViewHolderForAdapterPosition(messages(chat).indexOf(image))!!.itemView
        // Tapping the image opens it full size in GenImageActivity, where the report sheet lives.
        tap(row.findViewById<View>(R.id.imgGenAI))
        val viewer = follow<GenImageActivity>(chat)
        tap(viewer.findViewById<View>(R.id.btnReport))
        idle()
        // The report sheet is looked up by the tag it was shown with.
        val report = viewer.supportFragmentManager.findFragmentByTag("ReportGenImageFragment") as ReportGenImageFragment
        val offensive = report.requireView().findViewById<TextView>(R.id.btnOffensive)
        assertEquals(context.getString(R.string.offensive_content), offensive.text.toString())
        tap(offensive)
        idle()
        assertEquals(context.getString(R.string.thank_report), ShadowToast.getTextOfLatestToast())
        // After a reason is picked, the sheet shows its thanks as a toast and removes itself.
        assertTrue(!report.isAdded)

        // Customize logo's sheet, on the phone's height, holds the styles and colours a scroll below the name.
        tap(row.findViewById<View>(R.id.btnCustomizeLogo))
        idle()
        // The customize sheet goes through the same pickLogo steps with another brand. Style and
        // colour are again the first ones, so only the name in the result changes.
        pickLogo(chat.supportFragmentManager.fragments.filterIsInstance<LogoMakerBottomSheetFragment>().single().requireView(), "Acme Two")
        waitUntil("the second logo") { messages(chat).count { it.type == NewChatAdapter.VIEW_TYPE_GEN_IMAGE } == 2 }
        assertTrue(generatedImage(chat).content.startsWith("Acme Two (style minimal, color navy)"))
    }

    /**
     * Once paid, opens the template list from the home drawer. It waits for the grid to load a
     * second page, then picks a template by title and checks the chat's image uses that template's
     * prompt.
     */
    @Test
    fun aTemplateSeenFromTheDrawerLoadsTheNextPageAndDrawsTheImage() {
        bePaid()
        val home = launch(Intent(context, HomeNewActivity::class.java))
        // The home hides its templates section (ChatFragment.hideHomeGenImageTemplates): a user opens the list from the
        // drawer's AI Image. Laying out the home's Compose root lays out the chat tab it holds.
        waitUntil("the chat tab") { composeNodes(home.window.decorView).isNotEmpty() && home.findViewById<View>(R.id.btnMenuDrawer) != null }
        tap(home.findViewById<View>(R.id.btnMenuDrawer))
        // press is given the drawer entry's on-screen label, AI Image.
        press(home.window.decorView, home.getString(R.string.ai_image))
        waitUntil("the template list") { shadowOf(home).peekNextStartedActivity() != null }
        val list = follow<GenImageTemplateListActivity>(home)
        val state = ViewModelProvider(list)[GenImageTemplateListViewModel::class.java].uiState
        // The server gives four templates a page; the grid asks for the rest as its end comes into view.
        waitUntil("the second page") { (state.value as? GenImageTemplateListUiState.Content)?.templates?.size == 5 }

        // The template is chosen by its on-screen title, and the generated image's text must begin
        // with that template's prompt.
        press(list.window.decorView, "Vintage photo")
        val image = generatedImage(follow<NewChatActivity>(list))
        assertTrue(image.content, image.content.startsWith("the photo as a faded 1970s print"))
    }

    /**
     * Paid, two models picked. An empty prompt only shows the hint toast, and a real prompt yields
     * two answers plus a winner and the reason the server chose it.
     */
    @Test
    fun aPaidUsersBattleGetsTwoAnswersAndTheServersPick() {
        bePaid()
        val battle = launch(Intent(context, AiBattleActivity::class.java))
        pick(battle, R.id.rvAiModels)
        // pick already took model 0, and this tap adds model 1, so the battle has two contenders.
        tap(battle.findViewById<RecyclerView>(R.id.rvAiModels).findViewHolderForAdapterPosition(1)!!.itemView)
        tap(battle.findViewById<View>(R.id.btnStartBattle))
        assertEquals(battle.getString(R.string.hint_ai_battle_prompt), ShadowToast.getTextOfLatestToast())

        battle.findViewById<EditText>(R.id.edtBattlePrompt).setText("Trains or planes for a 500 km trip?")
        tap(battle.findViewById<View>(R.id.btnStartBattle))
        val chat = follow<NewChatActivity>(battle)
        // The winner id is awaited as the sign that the block is ready for its names, contents and
        // reason to be checked.
        waitUntil("the winner") { chat.viewModel.battleBlockData.value?.winnerBotId != null }
        val block = chat.viewModel.battleBlockData.value!!
        assertEquals(listOf("ChatbotAI", "Deep Thinker"), block.bots.map { it.name })
        assertTrue(block.bots.all { it.content.contains("Trains or planes") })
        assertTrue(block.winnerName in listOf("ChatbotAI", "Deep Thinker") && block.chairmanReason.contains("on average"))
    }

    @Test
    fun anUnpaidUsersBattleGoesToThePaywall() {
        val battle = launch(Intent(context, AiBattleActivity::class.java))
        battle.findViewById<EditText>(R.id.edtBattlePrompt).setText("Trains or planes?")
        tap(battle.findViewById<View>(R.id.btnStartBattle))
        // For an unpaid user, the start goes straight to a paywall, found for-result first and
        // plain second. launch then opens whichever IapNew class the intent names.
        val paywall = shadowOf(battle).nextStartedActivityForResult?.intent ?: shadowOf(battle).nextStartedActivity
        assertTrue(paywall.component!!.className, paywall.component!!.className.startsWith("com.example.cca.views.purchase.IapNew"))
        // The user closes it, and the app may open it again.
        val shown = launch(paywall)
        tap(shown.findViewById<View>(R.id.btnBack))
        assertTrue(shown.isFinishing)
    }

    @Test
    fun whatsNewLeadsToTheBattleTutorialAndTheTools() {
        // SettingsActivity.start is called on a fresh RootActivity, and follow picks up the
        // settings screen it started.
        val settings = follow<SettingsActivity>(Robolectric.buildActivity(RootActivity::class.java).setup().get().also { SettingsActivity.start(it) })
        press(settings.window.decorView, settings.getString(R.string.what_s_new))
        waitUntil("the sheet") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val tools = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvNewAiTools)
        // The cards are as wide as the sheet: the second is a swipe away.
        tools.scrollToPosition(1)
        waitUntil("the tools") { tools.findViewHolderForAdapterPosition(1) != null }
        // The second tools card opens the logo maker, and its bot_model must name the logo
        // generator.
        tap(tools.findViewHolderForAdapterPosition(1)!!.itemView)
        val logo = shadowOf(settings).nextStartedActivity
        assertEquals(LogoMakerActivity::class.java.name, logo.component!!.className)
        assertTrue(logo.getStringExtra("bot_model")!!.contains("logo-generator"))

        // The first sheet is kept so the wait below can tell a newly shown sheet from it by
        // identity.
        val first = ShadowDialog.getLatestDialog()
        idle()
        press(settings.window.decorView, settings.getString(R.string.what_s_new))
        waitUntil("the sheet again") { ShadowDialog.getLatestDialog() !== first }
        val updates = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvWhatsNew)
        waitUntil("the updates") { updates.findViewHolderForAdapterPosition(0) != null }
        // The first update entry opens the battle tutorial for a first-time player.
        tap(updates.findViewHolderForAdapterPosition(0)!!.itemView)
        // A first-time player meets the tutorial, laid out for the phone's height.
        val tutorial = follow<AiBattleTutorialActivity>(settings)
        // A positive height shows the illustration was given room in the 640dp-high layout.
        assertTrue(tutorial.findViewById<View>(R.id.ivIllustration).height > 0)
    }

    /** A paid user, as the store and the server tell the app (test code only: the billing stand-in answers unpaid). */
    private fun bePaid() {
        // Sets all three records: the server's paid state for the saved token, an active premium
        // entitlement that will renew in the SDK's shared map, and the preference flag.
        server.setPaid(token)
        Qonversion.sharedInstance.entitlements["chatbotai_premium"] =
            QEntitlement("chatbotai_premium", "premium", true, QEntitlementRenewState.WillRenew, Date())
        AppPreferences.isPurchased = true
    }

    /** The intent the home tools list and What's new give a tool: its bot, its id and where it was opened. */
    private fun tool(screen: Class<out Activity>, id: String): Intent {
        // first throws if the tools section has no item with this id, and toolsSection!! throws if
        // the section is absent.
        val bot = CCARemoteConfig.whatsNewConfig.toolsSection!!.items.first { it.id == id }
        return Intent(context, screen).putExtra("bot_model", Gson().toJson(bot)).putExtra("conversation_bot_id", id).putExtra("maker_source", "home")
    }

    /**
     * The class comes from the intent's component, so one helper launches any screen an intent
     * targets. setup and visible bring it to resumed in a window, and idle then runs its posted
     * work.
     */
    private fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().visible().get().also { idle() }

    /** Taps the first entry of each list, once the server's options are in. */
    private fun pick(screen: Activity, vararg lists: Int) = pick(screen.window.decorView, *lists)

    /**
     * For each list id in turn, waits for the first holder, scrolls it fully into view, and taps
     * it.
     */
    private fun pick(screen: View, vararg lists: Int) = lists.forEach { id ->
        val list = screen.findViewById<RecyclerView>(id)
        waitUntil("the options") { list.findViewHolderForAdapterPosition(0) != null }
        tap(reach(list.findViewHolderForAdapterPosition(0)!!.itemView))
    }

    /** Names the brand, picks the first style and colour and generates, as the logo maker and its sheet ask. */
    private fun pickLogo(screen: View, brand: String) {
        screen.findViewById<EditText>(R.id.etBrandName).setText(brand)
        pick(screen, R.id.rvStyles)
        // The single colours are round swatches; a tap on one picks its colour.
        val colours = screen.findViewById<RecyclerView>(R.id.rvSingleColors)
        waitUntil("the colours") { colours.findViewHolderForAdapterPosition(0) != null }
        // The tap goes to the swatch's cvColor view rather than the row's root.
        tap(reach(colours.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.cvColor)))
        // Generate must already be enabled by the name, style and colour before it is tapped.
        assertTrue(screen.findViewById<View>(R.id.btnGenerate).isEnabled)
        tap(reach(screen.findViewById(R.id.btnGenerate)))
    }

    /** [view], scrolled into sight as a user's swipe brings it, whole within its screen or sheet. */
    private fun reach(view: View): View {
        // Passing true asks the parents to scroll without animation, and idle lets the layout
        // settle.
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        idle()
        val seen = Rect()
        // A false result means nothing of the view shows. Equal heights mean it is not clipped, so
        // a 48px row showing only 20px fails.
        assertTrue("$view out of sight", view.getGlobalVisibleRect(seen) && seen.height() == view.height)
        return view
    }

    /**
     * The chat's messages as the adapter holds them, in display order.
     */
    private fun messages(chat: NewChatActivity): List<MessagesModel> = (chat.binding.listView.adapter as NewChatAdapter).list

    /** The image the chat got back for the prompt it sent, stored on the device. */
    private fun generatedImage(chat: NewChatActivity): MessagesModel {
        waitUntil("the image") { messages(chat).any { it.type == NewChatAdapter.VIEW_TYPE_GEN_IMAGE } }
        idle()
        // Returns the newest image message and asserts its file exists, so a message with a path
        // but no saved file fails.
        return messages(chat).last { it.type == NewChatAdapter.VIEW_TYPE_GEN_IMAGE }.also { assertTrue(it.imagePath, File(it.imagePath).exists()) }
    }
}
