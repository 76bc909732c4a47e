/*
 * Provides a base activity that screens extend to share setup and common helpers. onCreate builds
 * the navigation, permission, media and document managers and a network monitor, then observes its
 * connectivity. An indefinite "no connection" snackbar is shown while offline and removed once
 * online. Monitoring runs only between onResume and onPause. The manager fields are lateinit, so
 * any helper that uses them must not run before onCreate. The file also declares two top-level
 * strings that any code in the process can read and overwrite.
 */
package com.example.cca.common

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.example.cca.R
import com.example.cca.databinding.PopupConfettiRewardBinding
import com.example.cca.manager.ChatClipboardManager
import com.example.cca.manager.DialogManager
import com.example.cca.manager.DocumentFileManager
import com.example.cca.manager.GlideManager
import com.example.cca.manager.MediaManager
import com.example.cca.manager.NavigationManager
import com.example.cca.network.NetworkMonitor
import com.example.cca.manager.PermissionManager
import com.example.cca.manager.speech_manager.SpeechRecognizerManager
import com.example.cca.manager.speech_manager.onResultsReady
import com.example.cca.model.network_model.BotModel
import com.example.cca.thirdparty.LoadingDialog
import com.example.cca.thirdparty.nwads.NWAdsManager
import com.example.cca.thirdparty.nwads.NWAdsShared
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.thirdparty.shareText
import com.google.android.material.snackbar.Snackbar

import java.io.File

open class RootActivity : AppCompatActivity() {
    lateinit var navigationManager: NavigationManager
    lateinit var permissionManager: PermissionManager
    lateinit var mediaManager: MediaManager
    lateinit var documentFileManager: DocumentFileManager
    var loadingDialog: LoadingDialog? = null
    /**
     * Read from the runtime class, so in a subclass it holds the subclass's name rather than
     * RootActivity's.
     */
    val TAG = this::class.java.name

    var speechRecognizerManager: SpeechRecognizerManager? = null
    fun initSpeechRecognition(listener: onResultsReady) {
        // The recognizer manager is built once and then reused, so later calls only replace the
        // listener.
        if (speechRecognizerManager == null) {
            speechRecognizerManager = SpeechRecognizerManager(this)
        }
        speechRecognizerManager?.setListener(listener)
    }
    private lateinit var networkMonitor: NetworkMonitor
    private var noConnectionSnackbar: Snackbar? = null
    protected val glideManager by lazy { GlideManager.getInstance() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Devices whose smallest width is under 600dp are locked to portrait. For example, 411dp
        // is locked, while an 800dp tablet keeps free rotation.
        if (resources.configuration.smallestScreenWidthDp < 600) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        navigationManager = NavigationManager(this)
        permissionManager = PermissionManager(this)
        mediaManager = MediaManager(this)
        documentFileManager = DocumentFileManager(this)
        // networkMonitor is lateinit and must be assigned before observeNetworkState reads it.
        networkMonitor = NetworkMonitor(this)
        observeNetworkState()
    }
    private fun observeNetworkState() {
        // Observation uses this activity as lifecycle owner, so the callbacks are bound to its
        // lifecycle.
        networkMonitor.isConnected.observe(this) { isConnected ->
            if (!isConnected) {
                showNoConnectionSnackbar()
            } else {
                dismissNoConnectionSnackbar()
            }
        }
    }

    private fun showNoConnectionSnackbar() {
        // Repeated offline reports would otherwise stack duplicate snackbars.
        if (noConnectionSnackbar?.isShown == true) return
        noConnectionSnackbar = Snackbar.make(
            findViewById(android.R.id.content),
            getString(R.string.please_check_your_internet_connection),
            Snackbar.LENGTH_INDEFINITE
        ).setAction(getString(R.string.retry)) {
            // Retry asks the monitor directly instead of waiting for the observer. If still
            // offline, the field is cleared so the guard above passes and a new snackbar replaces
            // the one the action click dismissed.
            if (networkMonitor.isCurrentlyConnected()) {
                dismissNoConnectionSnackbar()
            } else {
                noConnectionSnackbar = null
                showNoConnectionSnackbar()
            }
        }
        noConnectionSnackbar?.show()
    }

    private fun dismissNoConnectionSnackbar() {
        noConnectionSnackbar?.dismiss()
        // Clearing the reference lets the next offline report build a fresh snackbar. The safe
        // call makes this a no-op when none is shown.
        noConnectionSnackbar = null
    }

    fun isOnline(): Boolean {
        return networkMonitor.isCurrentlyConnected()
    }

    override fun onResume() {
        super.onResume()
        networkMonitor.startMonitoring()
    }

    override fun onPause() {
        super.onPause()
        // Runs together with stopMonitoring, so no stale snackbar stays up while updates are
        // paused. The observer can show it again after onResume restarts monitoring.
        dismissNoConnectionSnackbar()
        networkMonitor.stopMonitoring()
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissNoConnectionSnackbar()
    }

    fun hideKeyboard() {
        val inputMethodManager =
            ContextCompat.getSystemService(this, InputMethodManager::class.java)
        // currentFocus may be null, in which case a null window token is passed.
        inputMethodManager?.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }

    @SuppressLint("ServiceCast")
    open fun showKeyboard(txtInput: EditText) {
        val inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT marks the request as implicit, so the system may decline to show the
        // keyboard.
        inputMethodManager.showSoftInput(txtInput, InputMethodManager.SHOW_IMPLICIT)
    }

    fun shareContent(content: String) {
        shareText(content)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun copyAction(content: String) {
        ChatClipboardManager.copyToClipboard(this, content) {
            // The copy callback may arrive after the screen started closing, so no toast is shown
            // then.
            if (!isFinishing && !isDestroyed) {
                Toast.makeText(
                    this,
                    getString(R.string.code_copied),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    fun showOverCharacters() {
        hideKeyboard()
        Toast.makeText(
            this,
            getText(R.string.over_characters),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun isInternalStorageWritable(): Boolean {
        return try {
            // Probes writability by creating a temporary file in filesDir, checking it exists and
            // is writable, then deleting it. Any exception yields false.
            val file = File(filesDir, "test.tmp")
            file.createNewFile()
            val exists = file.exists() && file.canWrite()
            file.delete()
            exists
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun showLoading(text: String = "") {
        // Only one loading dialog exists at a time. A call made while one is showing is ignored,
        // including its text.
        if (loadingDialog == null) {
            Log.e("show Loading", "show loading ....")
            loadingDialog = LoadingDialog.newInstance()
            loadingDialog?.showLoading(supportFragmentManager, text)
        }
    }

    fun hideLoading() {
        if (loadingDialog != null) {
            loadingDialog?.hide()
            // Nulling the field lets the next showLoading create a new instance.
            loadingDialog = null
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    fun popupConfettiReward() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCancelable(true)
        val binding = PopupConfettiRewardBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)

        // Create a SpannableStringBuilder
        val stringRecord = getString(R.string.message_point_bonus)
        // Fills the placeholder in message_point_bonus with the current point_bonus value.
        val point = String.format(stringRecord, NWAdsShared.point_bonus)
        val spannable = SpannableStringBuilder(getString(R.string.you_earned))
            .append(" ")
            .apply {
                val blueColor = ForegroundColorSpan(getColor(R.color.app_color))
                val boldStyle = StyleSpan(Typeface.BOLD)
                // Lengths are captured just before and after appending, so both spans cover
                // exactly the point text. For example, an 11-character prefix followed by a
                // 9-character point text gives spans over 11..20.
                val start = length
                append(point)
                val end = length

                // With INCLUSIVE_EXCLUSIVE, text inserted at the start takes the styling and text
                // inserted at the end does not.
                setSpan(boldStyle, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(blueColor, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            .append(getString(R.string.these_point_have_been_added_to_your_account))
        binding.lblDescription.text = spannable

        binding.btnDismiss.safeSetOnClickListener {
            dialog.dismiss()
        }
        // Both buttons behave the same: they only close the dialog.
        binding.btnUpgrade.safeSetOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    // The screens' ads, bot info, leave and permission prompts, in the forms the screens call them
    @get:JvmName("adsManagerOrNull")
    val adsManager: NWAdsManager? by lazy { NWAdsManager(this) }

    /**
     * The property getter is renamed to adsManagerOrNull on the JVM so this function's JVM
     * signature does not clash with it. Both return the same lazily built instance, which is
     * created on first access.
     */
    fun getAdsManager(): NWAdsManager? = adsManager

    fun gotoBotInfo(botModel: BotModel, isFromChat: Boolean = false) =
        navigationManager.gotoBotInfo(botModel, isFromChat)

    /** Asks before leaving; on OK [onConfirm] runs and the screen closes. */
    fun showConfirmBack(onConfirm: () -> Unit) {
        // onConfirm runs before finishSlideLeft closes the screen. The cancel callback is empty,
        // so cancelling only closes the dialog.
        DialogManager.getInstance().showConfirmBackDialog(this, {
            onConfirm()
            navigationManager.finishSlideLeft()
        }, {})
    }

    /**
     * Only checks the microphone grant and never requests it.
     */
    fun checkPermissionAudio(): Boolean =
        ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

    /** Says that a refused permission stops the action, with a way to the app's settings. */
    fun popupDeniedPermission(title: String, content: String) {
        // The settings button opens this package's application details page through a "package:"
        // URI.
        DialogManager.getInstance().showDialog(this, title, content, positiveTitle = getString(R.string.settings), onDone = {
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
        })
    }
}

/**
 * Top-level mutable state shared across the whole process. Both values start empty and can be
 * changed from anywhere.
 */
var shareActionImagePath = ""
var shareActionString = ""
