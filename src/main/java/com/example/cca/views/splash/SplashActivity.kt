/*
 * Shows the launch screen, checks that the device is online, has SplashViewModel set up billing,
 * and then sends the user to the intro, home or purchase screen. The view model's isRoute signal
 * drives this: true runs route(), false opens a retry dialog. Retry and retry() both go back
 * through setup(), which reruns the view model's setup each time but adds observers only once.
 * onDestroy passes cleanup to the view model.
 */
package com.example.cca.views.Splash

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import com.example.cca.R
import com.example.cca.databinding.ActivitySplashBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.manager.RealtimeDatabase
import com.example.cca.views.RootActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class SplashActivity : RootActivity() {
    private lateinit var binding: ActivitySplashBinding
    private lateinit var splashViewModel: SplashViewModel
    private val TAG = javaClass.name

    /**
     * A user who has seen the intro goes home if purchased, else to purchase; a new user sees the
     * intro only when onIntro equals 1, marked as seen first, and otherwise gets the same
     * purchased check.
     */
    private fun route() {
        ChatAnalytics.clickButton("route_splash")
        if (AppPreferences.isShowedIntro) {
            if (Config.isPurchased) {
                gotoHome()
            } else {
                gotoIap(true)
            }
        } else {
            if (CCARemoteConfig.onIntro == 1) {
                AppPreferences.isShowedIntro = true
                gotoIntro()
            } else {
                if (Config.isPurchased) {
                    gotoHome()
                } else {
                    gotoIap(true)
                }
            }
        }
        // Closes this activity and those below it in the task, so Back does not return to the
        // splash.
        finishAffinity()
    }

    private fun setUpInApp() {
        splashViewModel.setup(this)
        // On a retry the view model's setup has already run again above; the guard stops a second
        // observer being added, which would route twice on one result.
        if (splashViewModel.isRoute().hasObservers()) return
        // False comes from a failed billing connection and gives the title "Can't connect Unknown
        // Error".
        splashViewModel.isRoute().observe(this) {
            if (it) {
                route()
            } else showFailedToConnect("Unknown Error")
        }
        splashViewModel.isBillingConnected().observe(this) {
            Log.e(TAG, "isBillingConnected called ${AppPreferences.isShowedIntro}")
        }
    }

    /** The connect-failed dialog's Retry. */
    fun retry() = setup()

    private fun setup() {
        if (isOnline()) {
            setUpInApp()
        } else showFailedToConnect("Network")
    }

    private fun showFailedToConnect(mess: String) {
        // No dialog once the activity is finishing, since no window can host it.
        if (!isFinishing) {
            MaterialAlertDialogBuilder(this).setTitle("Can't connect $mess")
                .setMessage("Please try again!")
                .setNegativeButton(resources.getString(R.string.retry)) { _, _ ->
                    ChatAnalytics.clickButton("retry_alert_dialog_splash")
                    // Retry repeats the online check; Cancel only logs the click and leaves the
                    // user on the splash.
                    setup()
                }
                .setPositiveButton(resources.getString(R.string.cancel)) { _, _ ->
                    ChatAnalytics.clickButton("cancel_alert_dialog_splash")
                }.show()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = getColor(R.color.app_color)
        Log.e(TAG, "onCreate called")
        ChatAnalytics.sendEventScreenTracking(TAG)
        ChatAnalytics.openApp()
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)
        // Both counters are zeroed on every creation of the splash, while numberOpenApp keeps
        // growing in onStart.
        AppPreferences.numberFirstOpenApp = 0
        AppPreferences.newConversation = 0
        splashViewModel = ViewModelProvider(this)[SplashViewModel::class.java]
        // The signing key of the homes' chat requests, read from the realtime database.
        RealtimeDatabase.setup {}
        setup()
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e(TAG, "onDestroy called")
        splashViewModel.destroy()
    }

    override fun onPause() {
        super.onPause()
        Log.e(TAG, "onPause called")
    }

    override fun onResume() {
        super.onResume()
        Log.e(TAG, "onResume called")
    }

    override fun onStart() {
        super.onStart()
        Log.e(TAG, "onStart called")
        // Logs the count before it is incremented; onStart also runs on each return to the
        // foreground.
        Log.e(TAG, "numberFirstOpenApp ${AppPreferences.numberOpenApp}")
        AppPreferences.numberOpenApp += 1
    }

    override fun onStop() {
        super.onStop()
        Log.e(TAG, "onStop called")
    }
}
