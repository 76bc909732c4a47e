package com.example.cca.legacy

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.example.cca.R
import com.example.cca.activateRemoteConfig
import com.example.cca.online
import com.example.cca.backend.BackendServer
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.screens.Screens.click
import com.example.cca.views.Home.HomeV3.HomeV3Activity
import com.example.cca.views.Home.MoreFeature.MoreFeatureFragment
import com.example.photoapp.model.Art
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.net.URL
import java.time.Duration

/**
 * The first-generation photo-art tools, from the "more features" sheet of the first home: a free
 * art made from a prompt by the photo-art API (backend stand-in) in the style Remote Config names,
 * saved (high resolution is for paid users) and shared, the tutorial, and the image paywall once
 * no free art is left.
 *
 * Retrofit hands enqueued calls' answers to the main thread only on Android, which it tells by the
 * VM's name; the art editor's view model sets its LiveData in those callbacks, so this class runs in
 * a sandbox of its own (instrumentedPackages) whose Retrofit is set up under Android's VM name.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2"])
class PhotoArtTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try { Class.forName("retrofit2.Platform") } finally { System.setProperty("java.vm.name", vm) }
        BackendServer.shared(app.getString(R.string.signature_key))
        online(app)
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun tearDown() = activateRemoteConfig(app, emptyMap())

    @Test
    fun anUnpaidUsersFreeArtIsMadeInTheChosenStyleThenSavedAndShared() {
        AppPreferences.isPurchased = false
        AppPreferences.count_prompt_image = 1
        activateRemoteConfig(app, mapOf("style_image" to "posterize"))
        CCARemoteConfig.fetchDataRemoteConfig()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)

        val edit = next(menu(R.id.btnPromptImg))
        assertEquals("com.example.cca.views.Home.MoreFeature.Edit.EditActivity", edit.component!!.className)
        val editor = launch(edit)
        editor.findViewById<EditText>(R.id.txtInput).setText("a lighthouse at dusk")
        tap(editor.findViewById<View>(R.id.btnGenerate))

        val result = next(editor)
        assertEquals("the free art is used up", 0, AppPreferences.count_prompt_image)
        val art = result.getParcelableExtra<Art>("item_prompt_image")!!
        assertEquals(1, art.status)
        assertEquals("posterize", art.style)
        assertEquals("a lighthouse at dusk", art.prompt)
        val picture = URL(art.image).readBytes()
        assertTrue("a PNG picture", picture.take(4) == listOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()))

        val shown = launch(result)
        assertEquals("a lighthouse at dusk", shown.findViewById<TextView>(R.id.lblPrompt).text.toString())
        idle(10) { shown.findViewById<ImageView>(R.id.imgAI).drawable != null }
        val saved = ByteArrayOutputStream()
        // The gallery row each screen inserts (a screen's resolver numbers its inserts from 1).
        (1..3).forEach { shadowOf(app.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/$it"), saved) }
        tap(shown.findViewById<View>(R.id.btnSavingImage))
        val options = ShadowDialog.getLatestDialog()
        tap(options.findViewById<View>(R.id.btnHigh))
        assertEquals("com.example.cca.views.IAP.IAPImageActivity", next(shown).component!!.className)
        tap(options.findViewById<View>(R.id.btnNormal))

        val share = next(shown)
        assertEquals("com.example.cca.views.Home.MoreFeature.Photo.SharePhotoActivity", share.component!!.className)
        assertTrue("the art was written to the gallery", saved.size() > 0)
        val sharing = launch(share)
        tap(sharing.findViewById<View>(R.id.btnShare))
        val chooser = shadowOf(sharing).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/*", send.type)
        assertTrue(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) != null)
    }

    @Test
    fun aPaidUsersArtIsMadeFromAPromptOfMoreThan2000Words() {
        AppPreferences.isPurchased = true
        val editor = launch(next(menu(R.id.btnPromptImg)))
        val input = editor.findViewById<EditText>(R.id.txtInput)
        input.setText("a lighthouse at dusk")
        val prompt = List(2050) { "wave" }.joinToString(" ")
        input.setText(prompt)
        tap(editor.findViewById<View>(R.id.btnGenerate))
        assertEquals(prompt, next(editor).getParcelableExtra<Art>("item_prompt_image")!!.prompt)
    }

    @Test
    fun aUserWhoKeepsPhotoAccessOffStillSavesAndSharesTheArt() {
        AppPreferences.isPurchased = false
        AppPreferences.count_prompt_image = 1
        val editor = launch(next(menu(R.id.btnPromptImg)))
        editor.findViewById<EditText>(R.id.txtInput).setText("a lighthouse at dusk")
        tap(editor.findViewById<View>(R.id.btnGenerate))
        val shown = launch(next(editor))
        idle(10) { shown.findViewById<ImageView>(R.id.imgAI).drawable != null }
        (1..3).forEach { shadowOf(app.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/$it"), ByteArrayOutputStream()) }
        tap(shown.findViewById<View>(R.id.btnSavingImage))
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnNormal))
        val sharing = launch(next(shown))
        tap(sharing.findViewById<View>(R.id.btnShare))
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(sharing).nextStartedActivity.action)
    }

    @Test
    fun theTutorialShowsItsTwoPagesThenCloses() {
        val tutorial = launch(next(menu(R.id.btnTutorial)))
        val title = tutorial.findViewById<TextView>(R.id.lblGenerateTitle)
        tap(tutorial.findViewById<View>(R.id.btnNext))
        assertEquals(app.getString(R.string.done), title.text.toString())
        tap(tutorial.findViewById<View>(R.id.btnNext))
        assertTrue(tutorial.isFinishing)
    }

    @Test
    fun anUnpaidUserWithNoFreeArtLeftIsSentToTheImagePaywall() {
        AppPreferences.isPurchased = false
        AppPreferences.count_prompt_image = 0
        assertEquals("com.example.cca.views.IAP.IAPImageActivity", next(menu(R.id.btnPromptImg)).component!!.className)
    }

    /** Opens the first home's "more features" sheet and taps [button] in its prompt-to-image row. */
    private fun menu(button: Int): Activity {
        val home = launch(Intent(app, HomeV3Activity::class.java)) as FragmentActivity
        tap(home.findViewById<View>(R.id.btnTools))
        idle(2) { home.supportFragmentManager.findFragmentByTag("MoreFeature") is MoreFeatureFragment }
        val sheet = home.supportFragmentManager.findFragmentByTag("MoreFeature") as MoreFeatureFragment
        idle(2) { sheet.view?.findViewById<View>(button) != null }
        tap(sheet.requireView().findViewById<View>(button))
        return home
    }

    /** Taps [view] once its screen has run a while (the app's safe-click listeners drop a tap within 500 ms of the last one, the first counted from 250 ms). */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        click(view)
    }

    private fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().visible().get()

    /** Runs the main looper (the app's network calls answer meanwhile) until [done] or [seconds] pass. */
    private fun idle(seconds: Int, done: () -> Boolean) {
        repeat(seconds * 5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(30)
            if (done()) return
        }
        throw AssertionError("not reached in $seconds s")
    }

    /** Runs the screen until it opens another screen of the app. */
    private fun next(activity: Activity): Intent {
        var started: Intent? = null
        idle(30) {
            started = (shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity)?.takeIf { it.component?.packageName == app.packageName }
            started != null
        }
        return started!!
    }
}
