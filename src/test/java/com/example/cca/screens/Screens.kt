package com.example.cca.screens

import android.app.Activity
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.platform.AndroidUiDispatcher
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.manager.NavigationManager
import com.example.cca.tools.ToolsTestSupport
import com.example.cca.views.auth.regiester.RegisterNewActivity
import com.google.android.material.textfield.TextInputLayout
import `in`.aabhasjindal.otptextview.OtpTextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import kotlin.coroutines.ContinuationInterceptor

/** Opens screens the way the app does and acts on their views as a user would. */
object Screens {
    /** Starts [T] through the app's own starter, called on a screen of the app. */
    inline fun <reified T : Activity> open(go: (NavigationManager) -> Unit): T {
        val host = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        go(host.navigationManager)
        return follow(host)
    }

    /** The screen [T] that [from] has just started. */
    inline fun <reified T : Activity> follow(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity ?: shadowOf(from).nextStartedActivityForResult.intent
        check(intent.component!!.className == T::class.java.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(T::class.java, intent).setup().visible().get().also { idle() }
    }

    fun idle() = repeat(3) { ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS) }

    fun type(pane: View, field: Int, text: String) {
        pane.findViewById<TextInputLayout>(field).editText!!.setText(text)
    }

    fun tap(view: View) {
        idle()
        view.performClick()
    }

    fun tap(pane: View, id: Int) = tap(pane.findViewById<View>(id))

    /** Enters a code in the OTP view of [otpPane] (the pane and its code view share one id). */
    fun typeCode(otpPane: View, code: String) {
        fun find(v: View): OtpTextView? = v as? OtpTextView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        (find(otpPane)!!.getChildAt(0) as EditText).setText(code)
    }

    fun fillSignUp(screen: RegisterNewActivity, email: String, password: String, confirm: String) {
        val form = screen.findViewById<View>(R.id.viewSignUp)
        type(form, R.id.txtFullName, "Ann Lee")
        type(form, R.id.txtEmail, email)
        type(form, R.id.txtPassword, password)
        type(form, R.id.txtConfirmPassword, confirm)
        tap(form, R.id.btnSignUp)
    }

    /** A confirmed, signed-in account for [email], made through the sign-up screen. */
    fun signUp(email: String, password: String) {
        val screen = open<RegisterNewActivity> { it.gotoRegister(isSignUp = true) }
        fillSignUp(screen, email, password, password)
        val otp = screen.findViewById<View>(R.id.viewOTP)
        waitUntil("the code pane") { otp.visibility == View.VISIBLE }
        typeCode(otp, ToolsTestSupport.server.verificationCode(email)!!)
        tap(otp.findViewById<View>(R.id.btnVerify))
        waitUntil("the signed-in user") { screen.isFinishing }
    }

    fun waitUntil(what: String, done: () -> Boolean) = ToolsTestSupport.waitUntil(what, done)

    /**
     * Compose's main-thread dispatcher keeps the Choreographer of the first test that drew Compose in a
     * sandbox, and Robolectric gives each test a new one: points it at this test's, dropping the frames
     * that earlier tests' screens wait for, so this test's Compose screens recompose.
     */
    fun freshComposeFrames() {
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun field(o: Any, name: String) = o.javaClass.getDeclaredField(name).apply { isAccessible = true }
        field(main, "choreographer").set(main, Choreographer.getInstance())
        field(main.frameClock, "choreographer").set(main.frameClock, Choreographer.getInstance())
        field(main, "scheduledFrameDispatch").set(main, false)
        (field(main, "toRunOnFrame").get(main) as MutableList<*>).clear()
    }
}
