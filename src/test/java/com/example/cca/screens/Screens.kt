package com.example.cca.screens

import android.app.Activity
import android.view.Choreographer
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.manager.NavigationManager
import com.example.cca.tools.ToolsTestSupport
import com.example.cca.views.auth.regiester.RegisterNewActivity
import com.google.android.material.textfield.TextInputLayout
import `in`.aabhasjindal.otptextview.OtpTextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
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
        click(view)
    }

    /**
     * Clicks [view] as a user can: only when it is on screen with a width and height. A row of a list (a pop-up
     * menu's item) is picked through its list, as a tap on it is; a view that takes no taps passes the tap to the
     * nearest one around it that does, as a finger's does.
     */
    fun click(view: View) {
        onScreen(view)
        val list = view.parent as? AdapterView<*>
        if (list != null && !view.hasOnClickListeners()) {
            val position = list.getPositionForView(view)
            list.performItemClick(view, position, list.getItemIdAtPosition(position))
        } else {
            var target = view
            while (!target.isClickable) target = target.parent as? View ?: break
            target.performClick()
        }
    }

    /** Long-presses [view] as a user can: only when it is on screen with a width and height. */
    fun longPress(view: View) {
        onScreen(view)
        view.performLongClick()
    }

    /** Taps [view] at [x] from its left edge, halfway down, as a finger does: only when it is on screen with a width and height. */
    fun tapAt(view: View, x: Float) {
        onScreen(view)
        val y = view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun onScreen(view: View) = check(view.isShown && view.width > 0 && view.height > 0) {
        "${if (view.id == View.NO_ID) view else view.resources.getResourceEntryName(view.id)} is not on screen (shown ${view.isShown}, ${view.width}x${view.height})"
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
     * Compose's main dispatcher lives as long as the sandbox, while each test ends the main looper's
     * queue: a frame or task it had asked for when the last test ended never comes, and it waits for
     * it for good. A test that draws Compose clears those marks first, and lets frames come as the
     * clock moves on (running animations then end each idle).
     */
    fun freshCompose() {
        ShadowChoreographer.setPaused(true)
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
        listOf("scheduledFrameDispatch", "scheduledTrampolineDispatch").forEach {
            AndroidUiDispatcher::class.java.getDeclaredField(it).apply { isAccessible = true }.setBoolean(main, false)
        }
    }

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

    /** The Compose semantics nodes under [root] (a screen's or a dialog's window), laid out as they now are. */
    @OptIn(ExperimentalComposeUiApi::class)
    fun composeNodes(root: View): List<SemanticsNode> {
        fun find(v: View): RootForTest? = v as? RootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        Snapshot.sendApplyNotifications()
        val owner = find(root) ?: return emptyList()
        owner.measureAndLayoutForTest()
        return owner.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }

    fun composeTexts(root: View) = composeNodes(root).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Performs [action] (a click unless told) on the Compose element showing [text] under [root]. */
    fun press(root: View, text: String, action: SemanticsPropertyKey<AccessibilityAction<() -> Boolean>> = SemanticsActions.OnClick) {
        fun node() = composeNodes(root).firstOrNull { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true && n.config.getOrNull(action) != null
        }
        waitUntil(text) { node() != null }
        node()!!.config[action].action!!.invoke()
        // As Compose's test rule does: state written outside a composition reaches it.
        Snapshot.sendApplyNotifications()
        idle()
    }
}
