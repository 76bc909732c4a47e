package com.example.cca

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.example.cca.backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The README's start command (not part of the test suite): starts the backend stand-in, launches the
 * manifest's launcher activity, runs the main looper, follows each screen the app opens, prints the
 * texts on screen and writes a screenshot of each to target/start-N.png.
 * `-Dstart.intent=text:<words>` shares text into the app, `-Dstart.intent=<uri>` opens a link.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        println("== backend stand-in: ${BackendServer.shared(app.getString(R.string.signature_key)).baseUrl}")
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        System.getProperty("start.intent")?.takeIf { it.isNotEmpty() }?.let { arg ->
            intent = if (arg.startsWith("text:")) {
                Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, arg.removePrefix("text:"))
            } else {
                Intent(Intent.ACTION_VIEW, Uri.parse(arg))
            }.setComponent(intent.component)
        }
        var screen = 0
        while (screen < 8) {
            val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
            val activity = controller.get()
            show(activity, ++screen)
            intent = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity ?: break
        }
    }

    private fun show(activity: Activity, n: Int) {
        val root = activity.window.decorView
        println("== screen $n: ${activity.javaClass.name}")
        texts(root).forEach { println("   $it") }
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
