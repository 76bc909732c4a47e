package com.example.cca

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.example.cca.backend.BackendServer
import com.example.cca.screens.Screens.click
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigStorageClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystem
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import java.util.concurrent.Executors

/**
 * The README's start command (not part of the test suite): starts the backend stand-in, launches the
 * manifest's launcher activity, runs the main looper, follows each screen the app opens, prints the
 * texts on screen and writes a screenshot of each to target/start-N.png. Where a screen waits for the user, it taps
 * what a new user taps: Continue through the intro, close on the paywall; on the home it asks a question.
 * `-Dstart.intent=text:<words>` shares text into the app, `-Dstart.intent=<uri>` opens a link.
 * `-Dstart.config=<key>=<value>` (comma-separated for several) sets Remote Config values before the
 * launch, as a fetch from the server would: `-Dstart.config=v6_ui_point_mode=0` starts the
 * first-generation screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        println("== backend stand-in: ${BackendServer.shared(app.getString(R.string.signature_key)).baseUrl}")
        online(app)
        System.getProperty("start.config")?.takeIf { it.isNotEmpty() }?.let { arg ->
            activateRemoteConfig(app, arg.split(',').associate { it.substringBefore('=').trim() to it.substringAfter('=').trim() })
        }
        // Frames follow the clock, so endless animations (the drawer's) don't keep one idle running.
        ShadowChoreographer.setPaused(true)
        // The device's clock shows today's date (Robolectric's starts in 1970).
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - ShadowSystem.currentTimeMillis()))
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        System.getProperty("start.intent")?.takeIf { it.isNotEmpty() }?.let { arg ->
            intent = if (arg.startsWith("text:")) {
                Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, arg.removePrefix("text:"))
            } else {
                Intent(Intent.ACTION_VIEW, Uri.parse(arg))
            }.setPackage(app.packageName)
            // A share or a link goes to the screen whose intent filter takes it.
            intent.component = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.let { android.content.ComponentName(it.packageName, it.name) }
        }
        var screen = 0
        while (screen < 8) {
            val dialogsBefore = ShadowDialog.getShownDialogs().size
            val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup()
            val activity = controller.get()
            var next = waitForNext(app, activity, 3)
            show(activity, ++screen, ShadowDialog.getShownDialogs().drop(dialogsBefore))
            for (tap in 0 until 10) {
                if (next != null) break
                val button = listOf(R.id.btnBack, R.id.btnDismiss, R.id.btnContinue).firstNotNullOfOrNull { activity.findViewById<View?>(it) } ?: break
                println("   tap: ${activity.resources.getResourceEntryName(button.id)}")
                click(button)
                next = waitForNext(app, activity, 3)
            }
            intent = next ?: waitForNext(app, activity, 12) ?: ask(app, activity, screen + 1) ?: break
        }
    }

    private var asked = false

    /** On a home (a screen with the question input), types a question and sends it as a user would; shows the answer or follows the screen it opens. */
    private fun ask(app: android.app.Application, activity: Activity, n: Int): Intent? {
        val input = activity.findViewById<TextView?>(R.id.txtInput)?.takeIf { !asked } ?: return null
        val send = listOfNotNull(activity.findViewById<View?>(R.id.btnVoiceOrSend), activity.findViewById<View?>(R.id.btnSend)).firstOrNull() ?: return null
        asked = true
        input.text = "Name three rivers"
        println("   typed: ${input.text}; tap: ${activity.resources.getResourceEntryName(send.id)}")
        click(send)
        return waitForNext(app, activity, 15) ?: null.also { show(activity, n, emptyList()) }
    }

    /** Runs the main looper, letting the app's network calls answer, until the screen starts another of the app's or [seconds] pass. */
    private fun waitForNext(app: android.app.Application, activity: Activity, seconds: Int): Intent? {
        repeat(seconds * 5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(40)
            // Only the app's own screens are followed (not, say, a permission request).
            (shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity)?.let { if (it.component?.packageName == app.packageName) return it }
        }
        return null
    }

    private fun show(activity: Activity, n: Int, dialogs: List<android.app.Dialog>) {
        val root = activity.window.decorView
        println("== screen $n: ${activity.javaClass.name}")
        texts(root).forEach { println("   $it") }
        dialogs.filter { it.isShowing }.forEach { dialog -> texts(dialog.window!!.decorView).forEach { println("   [dialog] $it") } }
        if (root.width > 0 && root.height > 0) {
            val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            val file = File("target/start-$n.png")
            FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   screenshot: $file")
        }
    }

    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}

/**
 * Sets Remote Config values as a fetch from the server leaves them (Firebase's activated config),
 * before the app reads them; an empty map leaves only the defaults of remote_config_defaults.xml.
 */
internal fun activateRemoteConfig(app: android.content.Context, values: Map<String, String>) {
    val file = "frc_${app.getString(R.string.google_app_id)}_firebase_activate.json"
    val cache = ConfigCacheClient.getInstance(Executors.newSingleThreadExecutor(), ConfigStorageClient.getInstance(app, file))
    val done = cache.put(ConfigContainer.newBuilder().replaceConfigsWith(values).build())
    while (!done.isComplete) Thread.sleep(10)
}

/** Robolectric's default network has no internet capability and no transport; the app checks for both (a phone's Wi-Fi). */
internal fun online(app: android.content.Context) {
    val manager = app.getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
}
