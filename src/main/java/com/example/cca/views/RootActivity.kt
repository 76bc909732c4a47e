/*
 * Provides a base activity that other screens extend for shared navigation and device helpers.
 * Navigation methods pick a destination, sometimes from CCARemoteConfig flags, start it, and then
 * play an Animatoo transition. The microphone permission flow relays the system result to a
 * callback stored in a field. The speech recognizer is created lazily and kept for the life of the
 * activity.
 */
package com.example.cca.views

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.SpeechRecognizerManager
import com.example.cca.manager.onResultsReady
import com.example.cca.network.NetworkMonitor
import com.example.cca.views.Home.HomeV2.HomeV2Activity
import com.example.cca.views.Home.HomeV3.HomeV3Activity
import com.example.cca.views.IAP.IAPActivity
import com.example.cca.views.IAP.IAPNew1Activity
import com.example.cca.views.Intro.IntroActivity
import com.example.cca.views.Register.RegisterActivity
import com.example.cca.views.Settings.Voice.VoiceAssistantActivity
import com.example.cca.R

@StabilityInferred(parameters = 0)
open class RootActivity : AppCompatActivity() {

    fun startHomeScreen() {
        // Only newUI equal to 1 opens HomeV3Activity; every other value opens HomeV2Activity.
        val intent = if (CCARemoteConfig.newUI == 1) {
            Intent(this, HomeV3Activity::class.java)
        } else {
            Intent(this, HomeV2Activity::class.java)
        }
        startActivity(intent)
        // The transition is applied after startActivity so that it overrides the default animation
        // for this launch.
        Animatoo.animateFade(this)
    }
    fun startIapScreen(isSplash: Boolean, isUpgradeSpeech: Boolean) {
        val baseIntent = IAPActivity::class.java
        // The alternative screen is possible only when isSplash is true. For example, with
        // isSplash true and iapScreen 1 the intent opens IAPNew1Activity, while with isSplash
        // false it opens IAPActivity whatever iapScreen holds.
        val intent = when {
            isSplash -> Intent(
                this,
                if (CCARemoteConfig.iapScreen == 1) IAPNew1Activity::class.java else baseIntent
            )
            else     -> Intent(this, IAPActivity::class.java)
        }
        // Both flags are put on the intent whichever screen was chosen.
        intent.putExtra("isSplash", isSplash)
        intent.putExtra("isUpgradeSpeech", isUpgradeSpeech)
        startActivity(intent)
        Animatoo.animateSlideUp(this)
    }

    // The forms the first-generation screens call: the purchase screen without the speech flag,
    // the home that newUI picks, the intro.
    fun gotoIap(isSplash: Boolean) = startIapScreen(isSplash, false)

    fun gotoHome() = startHomeScreen()

    fun gotoIntro() {
        startActivity(Intent(this, IntroActivity::class.java))
        Animatoo.animateSlideLeft(this)
    }

    /**
     * A new NetworkMonitor is built on each call.
     */
    fun isOnline(): Boolean = NetworkMonitor(this).isCurrentlyConnected()

    fun gotoRegister() {
        startActivity(Intent(this, RegisterActivity::class.java))
        Animatoo.animateSlideUp(this)
    }

    fun gotoVoiceAssistant() {
        startActivity(Intent(this, VoiceAssistantActivity::class.java))
        Animatoo.animateSlideLeft(this)
    }

    /**
     * Only reports the current grant and never shows a prompt.
     */
    fun checkPermissionAudio(): Boolean =
        ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

    /**
     * Holds the callback of the latest request only; a second request before the first answers
     * replaces it.
     */
    private var audioPermissionResult: ((Boolean) -> Unit)? = null
    /**
     * Registered as a field initializer, so it runs during construction, before the activity
     * starts, which is when the platform requires registration. A result that arrives with no
     * callback set is dropped.
     */
    private val audioPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        audioPermissionResult?.invoke(granted)
    }

    /** Asks for the microphone; [result] gets whether it was granted. */
    fun requestAudioPermission(result: (Boolean) -> Unit) {
        audioPermissionResult = result
        audioPermission.launch(Manifest.permission.RECORD_AUDIO)
    }

    /**
     * Stays null until initSpeechRecognition runs, so callers access it with safe calls.
     */
    var speechRecognizerManager: SpeechRecognizerManager? = null

    /** Makes the speech recognizer once, with [listener] (or none yet). */
    fun initSpeechRecognition(listener: onResultsReady?) {
        // Later calls keep the existing recognizer and only pass along a non-null listener; a null
        // listener leaves the current one in place.
        if (speechRecognizerManager == null) speechRecognizerManager = SpeechRecognizerManager(this)
        listener?.let { speechRecognizerManager?.setListener(it) }
    }

    fun hideKeyboard() {
        // When no view has focus, the window token passed is null.
        ContextCompat.getSystemService(this@RootActivity, InputMethodManager::class.java)?.hideSoftInputFromWindow(currentFocus?.windowToken, 0);
    }

    fun shareText(content: String) {
        // The event is sent before the intent is built, so it is recorded even if sharing then
        // fails.
        ChatAnalytics.send("share_action")
        try {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            val shareBody = "My application name"
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody)
            sharingIntent.putExtra(Intent.EXTRA_TEXT, content)
            // The chooser asks the user to pick a target app each time, under the localized share
            // title.
            startActivity(Intent.createChooser(sharingIntent, getString(R.string.share)))
        } catch (e: Exception) {
            // Any failure is only logged at verbose level, and the user sees no message.
            Log.v("error screen for share", e.message.toString())
        }
    }
}
