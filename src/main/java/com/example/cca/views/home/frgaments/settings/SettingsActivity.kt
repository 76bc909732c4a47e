/*
 * Hosts the settings screen as a Compose UI and maps each settings row to an analytics event, a
 * navigation call, a dialog or an external intent. onCreate creates the view model and a loading
 * dialog before setting content, then observes the view model's loading flag to show or hide that
 * dialog. onResume asks the view model to reload user info every time the screen comes back to the
 * foreground, including on return from screens opened here. Links go through openBrowser, which
 * logs and ignores the case where no app can open them.
 */
package com.example.cca.views.home.frgaments.settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.ChatRating
import com.example.cca.manager.Config
import com.example.cca.manager.DialogManager
import com.example.cca.manager.SourceShowIAP
import com.example.cca.thirdparty.LoadingDialog
import com.example.cca.thirdparty.getString as getThankString
import com.example.cca.ui.theme.CcaTheme
import com.example.cca.views.home.frgaments.chat.WhatsNewBottomSheet
import com.example.cca.views.home.frgaments.settings.compose.SettingsRoute
import unnamed.FeedbackFragment
import unnamed.FeedbackFragmentInterface

class SettingsActivity : RootActivity() {
    companion object {
        /**
         * Launcher that takes only a Context and adds no extras, so the screen gets all of its
         * state from the view model.
         */
        fun start(context: Context) {
            val intent = Intent(context, SettingsActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in onCreate before setContent and the loading observer read it; reading it any
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: SettingsNewViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so content is drawn behind the system bars;
        // systemBarsPadding on the Box below keeps the settings UI out from under them.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // The provider is scoped to this activity, so the same view model instance and its state
        // survive configuration changes.
        viewModel = ViewModelProvider(this)[SettingsNewViewModel::class.java]
        // A new loading dialog is assigned on every onCreate, including after the activity is
        // recreated.
        loadingDialog = LoadingDialog.newInstance()

        setContent {
            CcaTheme {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.background)
                        .systemBarsPadding(),
                ) {
                    // Most callbacks send an analytics event name before acting, but upgrade,
                    // profile, back and more-apps send none here; more-apps opens whatever URL the
                    // composable passes in.
                    SettingsRoute(
                        viewModel = viewModel,
                        onBackClick = { finish() },
                        onLoginClick = {
                            ChatAnalytics.send("setting_login")
                            navigationManager.gotoRegister()
                        },
                        onProfileClick = { navigationManager.gotoProfile() },
                        onUpgradeClick = {
                            navigationManager.gotoNewIAP(SourceShowIAP.SETTING) {}
                        },
                        onLanguageClick = {
                            ChatAnalytics.send("setting_language")
                            navigationManager.gotoAppLanguage()
                        },
                        onWhatsNewClick = {
                            ChatAnalytics.send("setting_whats_new")
                            if (supportFragmentManager.findFragmentByTag("WhatsNewBottomSheet") == null) {
                                // The tag lookup above keeps repeated taps from stacking a second
                                // sheet; lookup and show must use the same tag string.
                                WhatsNewBottomSheet().show(supportFragmentManager, "WhatsNewBottomSheet")
                            }
                        },
                        onShareClick = {
                            ChatAnalytics.send("setting_share")
                            Config.shareApp(this@SettingsActivity)
                        },
                        onRateAppClick = {
                            ChatAnalytics.send("setting_rate")
                            ChatRating.reviewApp(this@SettingsActivity)
                        },
                        onFeedbackClick = {
                            ChatAnalytics.send("setting_feedback")
                            showFeedback()
                        },
                        onTermsClick = {
                            ChatAnalytics.send("term_action")
                            openBrowser("https://legal.example/terms-of-use.html")
                        },
                        onPrivacyClick = {
                            ChatAnalytics.send("privacy_action")
                            openBrowser("https://legal.example/privacy.html")
                        },
                        onMoreAppClick = { url -> openBrowser(url) },
                    )
                }
            }
        }

        // The observer follows the activity lifecycle; true shows the dialog through
        // supportFragmentManager and false hides it.
        viewModel.isLoading().observe(this) { isLoading ->
            if (loadingDialog == null) return@observe
            if (isLoading) loadingDialog?.showLoading(supportFragmentManager) else loadingDialog?.hide()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.getUserInfo()
    }

    /**
     * Opens the link in any app that handles ACTION_VIEW; if none exists, the exception is logged
     * and the tap does nothing.
     */
    private fun openBrowser(link: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: ActivityNotFoundException) {
            Log.e("SettingsActivity", "openBrowser failed: ${e.message}")
        }
    }

    /**
     * Each call builds a new feedback fragment; when it reports a successful send, a dialog shows
     * the feedback title and a thank-you text taken from the imported getThankString alias rather
     * than the activity's getString.
     */
    private fun showFeedback() {
        val feedbackFragment = FeedbackFragment()
        feedbackFragment.setListener(object : FeedbackFragmentInterface {
            override fun sentFeedbackSuccessfully() {
                DialogManager.getInstance().showDialog(
                    this@SettingsActivity,
                    getString(R.string.feedback),
                    getThankString(R.string.thank_report)
                )
            }
        })
        feedbackFragment.show(supportFragmentManager, "FeedbackFragment")
    }
}
