package com.example.cca.screens

import android.view.View
import android.widget.TextView
import com.example.cca.R
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.DBManager
import com.example.cca.model.network_model.user.User
import com.example.cca.screens.Screens.follow
import com.example.cca.screens.Screens.open
import com.example.cca.screens.Screens.tap
import com.example.cca.screens.Screens.type
import com.example.cca.screens.Screens.typeCode
import com.example.cca.screens.Screens.waitUntil
import com.example.cca.tools.ToolsTestSupport
import com.example.cca.tools.ToolsTestSupport.server
import com.example.cca.views.auth.forgot.ForgotPasswordNewActivity
import com.example.cca.views.auth.regiester.RegisterNewActivity
import com.example.cca.views.Register.RegisterActivity
import com.example.cca.views.profiles.ProfileNewActivity
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.UUID
import java.util.concurrent.TimeUnit

/** Sign-up with the e-mailed code, sign-in, password reset and the profile, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own address, and sign-ups
     * from different tests never collide.
     */
    private val email = "ann.${UUID.randomUUID().toString().take(8)}@example.com"

    @Before
    fun guest() {
        // Every test starts as a new guest before touching any account screen.
        ToolsTestSupport.identifyGuest()
    }

    @Test
    fun signUpIsConfirmedOnlyByTheEmailedCodeAndSignsTheUserIn() {
        // Opens the new-generation screen through the `gotoRegister` call given in the lambda,
        // here on its sign-up pane.
        val screen = open<RegisterNewActivity> { it.gotoRegister(isSignUp = true) }
        fillSignUp(screen, PASSWORD, PASSWORD)
        val otp = screen.findViewById<View>(R.id.viewOTP)
        waitUntil("the code pane") { otp.visibility == View.VISIBLE }
        val code = server.verificationCode(email)!!

        // The wrong code always differs from the real one: with 1234 sent, 4321 is typed, and
        // otherwise 1234 is typed.
        typeCode(otp, if (code == "1234") "4321" else "1234")
        tap(otp, R.id.btnVerify)
        waitUntil("the refusal") { otp.findViewById<View>(R.id.lblError).visibility == View.VISIBLE }
        // After the refusal, the screen stays open and no user is signed in.
        assertFalse(screen.isFinishing)
        assertFalse(User.hasLoggedIn())

        // The same pane then accepts the right code.
        typeCode(otp, code)
        tap(otp, R.id.btnVerify)
        waitUntil("the signed-in user") { screen.isFinishing }
        assertEquals(email, AppPreferences.emailOfUser)
        assertEquals("Ann Lee", AppPreferences.nameOfUser)
        assertTrue(User.hasLoggedIn())
    }

    @Test
    fun signUpWithPasswordsThatDifferIsRefusedOnTheForm() {
        val screen = open<RegisterNewActivity> { it.gotoRegister(isSignUp = true) }
        // The confirmation differs only by a trailing "!".
        fillSignUp(screen, PASSWORD, "$PASSWORD!")
        val form = screen.findViewById<View>(R.id.viewSignUp)
        // The form reads Name, Email, Password and Confirm password, each with its hint, then Sign up.
        val fields = listOf(R.id.txtFullName, R.id.txtEmail, R.id.txtPassword, R.id.txtConfirmPassword).map { form.findViewById<TextInputLayout>(it) }
        assertEquals(listOf(R.string.hint_name, R.string.email, R.string.hint_password, R.string.hint_confirm_password).map { screen.getString(it) }, fields.map { it.hint.toString() })
        // Each pair of neighbours must not overlap: a field's bottom must be at or above the next
        // field's top, ending with the sign-up button.
        assertTrue((fields + form.findViewById<View>(R.id.btnSignUp)).zipWithNext().all { (above, below) -> above.bottom <= below.top })
        assertEquals(screen.getString(R.string.error_same_password), form.findViewById<TextInputLayout>(R.id.txtConfirmPassword).error)
        // A form refused locally requests no code, and the code pane stays hidden.
        assertNull(server.verificationCode(email))
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.viewOTP).visibility)
        // The first generation's sign-in pane reads Email, Password, Forgot password?, Sign in, Google, then Sign up.
        val signIn = Robolectric.buildActivity(RegisterActivity::class.java).setup().visible().get().findViewById<View>(R.id.viewSignIn).also { Screens.idle() }
        // `getLocationInWindow` fills an [x, y] pair, and `[1]` takes y. The tops must strictly
        // increase down the list.
        val tops = listOf(R.id.txtEmail, R.id.txtPassword, R.id.btnForgot, R.id.btnSignIn, R.id.btnGoogle, R.id.lblSignUp).map { IntArray(2).also(signIn.findViewById<View>(it)::getLocationInWindow)[1] }
        assertTrue("$tops", tops.zipWithNext().all { (above, below) -> above < below })
    }

    @Test
    fun signInRefusesAWrongPasswordAndAcceptsTheRightOne() {
        signUp()
        val screen = open<RegisterNewActivity> { it.gotoRegister() }
        // The wrong password leaves the screen open and shows the error_sign_in toast.
        assertFalse(signIn(screen, "Wrong#pass1"))
        assertEquals(screen.getString(R.string.error_sign_in), ShadowToast.getTextOfLatestToast())
        assertTrue(signIn(screen, PASSWORD))
        assertEquals(email, AppPreferences.emailOfUser)
    }

    @Test
    fun firstGenerationSignInSaysWhyAWrongPasswordIsRefused() {
        signUp()
        val screen = Robolectric.buildActivity(RegisterActivity::class.java).setup().visible().get().also { Screens.idle() }
        // The dialog already showing is noted, so the wait accepts only a new one.
        val before = ShadowDialog.getLatestDialog()
        val form = screen.findViewById<View>(R.id.viewSignIn)
        type(form, R.id.txtEmail, email)
        type(form, R.id.txtPassword, "Wrong#pass1")
        tap(form, R.id.btnSignIn)
        // Waits for a new AlertDialog whose message is not blank.
        waitUntil("the refusal") {
            (ShadowDialog.getLatestDialog().takeIf { it !== before } as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.isNotBlank() == true
        }
        assertFalse(screen.isFinishing)
    }

    @Test
    fun forgottenPasswordIsReplacedWithTheEmailedCodeAndOnlyTheNewOneSignsIn() {
        signUp()
        val signInScreen = open<RegisterNewActivity> { it.gotoRegister() }
        tap(signInScreen.findViewById<View>(R.id.viewSignIn), R.id.btnForgot)
        // Picks up the intent the forgot button started and opens it as the reset screen.
        val screen = follow<ForgotPasswordNewActivity>(signInScreen)

        val ask = screen.findViewById<View>(R.id.viewForgot)
        type(ask, R.id.txtEmail, email)
        tap(ask, R.id.btnSend)
        val otp = screen.findViewById<View>(R.id.otpView)
        waitUntil("the code pane") { otp.visibility == View.VISIBLE }
        typeCode(otp, server.verificationCode(email)!!)
        tap(otp, R.id.btnVerify)
        val reset = screen.findViewById<View>(R.id.viewReset)
        waitUntil("the new password pane") { reset.visibility == View.VISIBLE }

        type(reset, R.id.txtPassword, NEW_PASSWORD)
        // The mismatch is flagged on the form right after the tap, with no wait.
        type(reset, R.id.txtConfirmPassword, PASSWORD)
        tap(reset, R.id.btnReset)
        assertEquals(screen.getString(R.string.error_same_password), reset.findViewById<TextInputLayout>(R.id.txtConfirmPassword).error)

        type(reset, R.id.txtConfirmPassword, NEW_PASSWORD)
        tap(reset, R.id.btnReset)
        waitUntil("the reset") { screen.isFinishing }

        // After the reset, the old password is refused and only the new one signs in.
        assertFalse(signIn(signInScreen, PASSWORD))
        assertTrue(signIn(signInScreen, NEW_PASSWORD))
    }

    @Test
    fun aForgottenPasswordCodeGoesToAnAddressWithALongTopLevelDomain() {
        val studio = email.replace(".com", ".studio")
        Screens.signUp(studio, PASSWORD)
        val signInScreen = open<RegisterNewActivity> { it.gotoRegister() }
        tap(signInScreen.findViewById<View>(R.id.viewSignIn), R.id.btnForgot)
        val screen = follow<ForgotPasswordNewActivity>(signInScreen)
        type(screen.findViewById<View>(R.id.viewForgot), R.id.txtEmail, studio)
        tap(screen.findViewById<View>(R.id.viewForgot), R.id.btnSend)
        waitUntil("the code pane") { screen.findViewById<View>(R.id.otpView).visibility == View.VISIBLE }
    }

    @Test
    fun forgottenPasswordCodeCanBeAskedAgainAMinuteAfterTheScreenIsRebuilt() {
        signUp()
        val signInScreen = open<RegisterNewActivity> { it.gotoRegister() }
        tap(signInScreen.findViewById<View>(R.id.viewSignIn), R.id.btnForgot)
        // The controller is kept here, rather than using `follow`, so the screen can be recreated
        // below.
        val forgot = Robolectric.buildActivity(ForgotPasswordNewActivity::class.java, shadowOf(signInScreen).nextStartedActivity).setup().visible()
        fun askForCode() {
            val ask = forgot.get().findViewById<View>(R.id.viewForgot)
            type(ask, R.id.txtEmail, email)
            tap(ask, R.id.btnSend)
            waitUntil("the code pane") { forgot.get().findViewById<View>(R.id.otpView).visibility == View.VISIBLE }
        }
        askForCode()
        forgot.recreate()
        // Advancing 61 s takes the clock just past a minute after the first request.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS)
        // The rebuilt screen must accept a second request and show its code pane again.
        askForCode()
    }

    @Test
    fun profileRenamesTheUserAndSignOutEndsTheSession() {
        signUp()
        val screen = open<ProfileNewActivity> { it.gotoProfile() }
        assertEquals(email, screen.findViewById<TextView>(R.id.lblEmail).text.toString())

        // The window's decor view is searched, so the field is found anywhere on the screen.
        type(screen.window.decorView, R.id.txtFullName, "Ann Tran")
        tap(screen, R.id.btnDone)
        waitUntil("the new name") { screen.findViewById<TextView>(R.id.lblFullName).text.toString() == "Ann Tran" }
        assertEquals("Ann Tran", DBManager.getUserInfo()!!.name)

        tap(screen, R.id.btnSignOut)
        // Confirms in the dialog that signing out raises.
        tap(ShadowDialogs.latest(), R.id.btnOK)
        waitUntil("the sign-out") { screen.isFinishing }
        assertFalse(User.hasLoggedIn())
        // Signing out also clears the stored token.
        assertEquals("", AppPreferences.tokenNew)
    }

    /**
     * Looks up [id] on the whole screen and taps it.
     */
    private fun tap(screen: android.app.Activity, id: Int) = tap(screen.findViewById<View>(id))

    private fun fillSignUp(screen: RegisterNewActivity, password: String, confirm: String) = Screens.fillSignUp(screen, email, password, confirm)

    private fun signUp() = Screens.signUp(email, PASSWORD)

    /** Signs in on the sign-in pane; true when the screen closes signed in. */
    private fun signIn(screen: RegisterNewActivity, password: String): Boolean {
        // Clearing earlier toasts means a toast count above zero can only come from this attempt.
        ShadowToast.reset()
        val form = screen.findViewById<View>(R.id.viewSignIn)
        type(form, R.id.txtEmail, email)
        type(form, R.id.txtPassword, password)
        tap(form, R.id.btnSignIn)
        // Either outcome ends the wait: the screen closing means signed in, and a toast means
        // refused.
        waitUntil("an answer") { screen.isFinishing || ShadowToast.shownToastCount() > 0 }
        return screen.isFinishing
    }

    private object ShadowDialogs {
        /**
         * The `!!` fails if the latest dialog has no window.
         */
        fun latest(): View = org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView
    }

    private companion object {
        /**
         * The new password differs from this one, so signing in with the old password after a
         * reset must fail.
         */
        const val PASSWORD = "Garden#2024a"
        const val NEW_PASSWORD = "Orchard#2025b"
    }
}
