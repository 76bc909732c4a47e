/*
 * Builds the settings screen: promoted-app rows parsed from a JSON string cached in
 * AppPreferences, buttons that log an analytics event and then navigate, and labels that mirror
 * the SettingsViewModel's user name, email, avatar path and loading flag. onCreate must create the
 * view model, binding and loading dialog before setup() and bind() run, because both read them.
 * onResume refreshes the purchase state and asks the view model to reload user info, which the
 * observers registered in bind() then render. The night mode stored in AppPreferences is reapplied
 * during setup, on a configuration change and after recreate.
 */
package com.example.cca.views.Settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.get
import androidx.lifecycle.ViewModelProvider

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.example.cca.R
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivitySettingsBinding
import com.example.cca.databinding.ItemSettingMoreAppBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.ChatRating
import com.example.cca.manager.Config
import com.example.cca.model.MoreAppModel
import com.example.cca.views.IAP.IAPActivity
import com.example.cca.views.LoadingDialog
import com.example.cca.views.RootActivity
import com.example.cca.views.Settings.Profile.UserInfoActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File
import java.lang.reflect.Type

import unnamed.FeedbackFragment
import unnamed.FeedbackFragmentInterface

class SettingsActivity : RootActivity() {
    private lateinit var viewModel: SettingsViewModel
    private lateinit var binding: ActivitySettingsBinding
    // Gson type of the cached "more apps" list
    private var type: Type = object : TypeToken<List<MoreAppModel>>() {}.type
    /**
     * Parsed promoted-app list. The click listeners look entries up by row index, so it must keep
     * the same order in which the rows were added.
     */
    private var moreAppMap: List<MoreAppModel>? = null
    /**
     * Stays null until onCreate. The isLoading observer does nothing while it is null.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Clears the container before inflating, so each call rebuilds the rows instead of appending
     * to them, and then registers the LiveData observers with this activity as lifecycle owner.
     */
    private fun bind() {
        binding.viewMoreApp.removeAllViews()
        val gson = Gson()
        moreAppMap =
            gson.fromJson<List<MoreAppModel>>(AppPreferences.getMoreApp, type)
        // A null result from Gson goes to the else branch, which hides both the section header and
        // its container.
        if (moreAppMap != null) {

            for (i in 0 until moreAppMap!!.size) {
                val moreApp = ItemSettingMoreAppBinding.inflate(layoutInflater)
                moreApp.lblTitle.text = moreAppMap!![i].title
                moreApp.lblDescription.text = moreAppMap!![i].desc
                Glide.with(this).load(moreAppMap!![i].icon)
                    .centerInside().transform(RoundedCorners(8))
                    .into(moreApp.imgIcon)
                // Only the last row drops its divider. With three apps, rows 0 and 1 keep the line
                // and row 2 hides it.
                moreApp.viewLine.visibility =
                    if (i == moreAppMap!!.size - 1) View.GONE else View.VISIBLE
                binding.viewMoreApp.addView(moreApp.root)

            }
            // Child index i matches list index i because the container was emptied and the rows
            // were added in list order. Each row opens its entry's link with an ACTION_VIEW
            // intent.
            for (i in 0 until binding.viewMoreApp.childCount) {
                binding.viewMoreApp[i].safeSetOnClickListener {
                    try {
                        val viewIntent = Intent(
                            "android.intent.action.VIEW",
                            Uri.parse(moreAppMap!![i].link)
                        )
                        startActivity(viewIntent)
                    } catch (e: ActivityNotFoundException) {
                        Log.e("viewPolicy", "viewPolicy called ${e.message}")
                    }
                }
            }
        } else {
            binding.lblHeaderMoreApp.visibility = View.GONE
            binding.viewMoreApp.visibility = View.GONE
        }

        // An empty name shows the sign-in prompt and hides the email label. The email observer
        // also sets that label's visibility, so whichever of the two emits last decides it.
        viewModel.userName.observe(this) { value ->
            binding.lblEmail.visibility = if (value.isNotEmpty()) View.VISIBLE else View.GONE
            if (value.isNotEmpty()) {
                binding.lblUserName.text = value
            } else {
                binding.lblUserName.text = getString(R.string.sign_in_title)
            }
        }
        viewModel.emailUser.observe(this) { value ->
            binding.lblEmail.visibility = if (value.isNotEmpty()) View.VISIBLE else View.GONE
            binding.lblEmail.text = value
        }
        // The value is a file path. It is decoded only when the file exists; an empty path or a
        // missing file both fall back to the default sign-in icon.
        viewModel.imageUser.observe(this) { value ->
            if (value.isNotEmpty()) {
                if (File(value).exists()) {
                    val bitmap = BitmapFactory.decodeFile(value)
                    binding.imgAvatar.setImageBitmap(bitmap)
                } else {
                    binding.imgAvatar.setImageResource(R.drawable.icon_user_sign_in)
                }
            } else {
                binding.imgAvatar.setImageResource(R.drawable.icon_user_sign_in)
            }
        }
        viewModel.isLoading.observe(this) { loading ->
            if (loadingDialog != null) {
                if (loading) {
                    loadingDialog?.showLoading(supportFragmentManager)
                } else {
                    loadingDialog?.hide()
                }
            }
        }
    }

    private fun setUpZendesk() {
        FeedbackFragment.setUp(this)
    }

    /**
     * Wires every button on the screen. Each handler sends its own analytics event before acting.
     */
    private fun setup() {
        // Purchase state is read once here. onResume repeats this check so the button disappears
        // after returning from a purchase.
        binding.btnPremium.visibility = if (Config.isPurchased) View.GONE else View.VISIBLE
        binding.txtVersionCode.text =
            "${resources.getString(R.string.app_name)} ver: 5.0.25"
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)
        // System back behaves like btnBack: it finishes with a slide-right animation, but it logs
        // a different event name.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                ChatAnalytics.send("back_navigation_SettingsActivity")
                finish()
                Animatoo.animateSlideRight(this@SettingsActivity)
            }

        })
        binding.btnBack.safeSetOnClickListener {
            ChatAnalytics.send("back_SettingsActivity")
            finish()
            Animatoo.animateSlideRight(this)
        }
        binding.btnPremium.safeSetOnClickListener {
            ChatAnalytics.send("premium_action")
            val intent = Intent(this, IAPActivity::class.java)
            startActivity(intent)
            Animatoo.animateSlideUp(this)
        }
        binding.btnTheme.safeSetOnClickListener {
            ChatAnalytics.send("theme_action")
            val intent = Intent(this, ThemesActivity::class.java)
            startActivity(intent)
            Animatoo.animateSlideLeft(this)
        }
        binding.btnFeedback.safeSetOnClickListener {
            ChatAnalytics.send("feedback_action")
            showFeedback()
        }
        // Opens a fixed page through ACTION_VIEW. As with the promoted apps, a missing handler is
        // only logged.
        binding.btnPrivacy.safeSetOnClickListener {
            ChatAnalytics.send("privacy_action")
            try {
                val viewIntent = Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("http://chat.app-vendor.example:81/privacy.html")
                )
                Log.e("viewPolicy", "viewPolicy called ${viewIntent}")
                startActivity(viewIntent)
            } catch (e: ActivityNotFoundException) {
                Log.e("viewPolicy", "viewPolicy called ${e.message}")
            }
        }

        binding.btnShare.safeSetOnClickListener {
            ChatAnalytics.send("share_action")
            Config.shareApp(this)
        }
        binding.btnTerm.safeSetOnClickListener {
            ChatAnalytics.send("term_action")
            try {
                val viewIntent = Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("http://chat.app-vendor.example:81/terms-of-use.html")
                )
                Log.e("viewPolicy", "viewPolicy called ${viewIntent}")
                startActivity(viewIntent)
            } catch (e: ActivityNotFoundException) {
                Log.e("viewPolicy", "viewPolicy called ${e.message}")
            }
        }
        binding.btnRate.safeSetOnClickListener {
            ChatAnalytics.send("rate_action")
            ChatRating.reviewApp(this)
        }
        // With audio permission already held, it navigates immediately. Otherwise it requests the
        // permission; on a grant it initialises speech recognition and navigates after a 1000 ms
        // delay posted to the main looper, and on a denial it shows a long toast.
        binding.btnVoiceAssistant.safeSetOnClickListener {
            ChatAnalytics.send("voice_assistant_action")
            val isPermission = checkPermissionAudio()
            if (isPermission) {
                gotoVoiceAssistant()
            } else {
                requestAudioPermission { result ->
                    if (result) {
                        initSpeechRecognition(null)
                        Handler(Looper.getMainLooper()).postDelayed({
                            gotoVoiceAssistant()
                        }, 1000)
                    } else {
                        Toast.makeText(
                            this,
                            getString(R.string.permission_audio_denied),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
        // A null or empty stored token sends the user to registration; any other token opens the
        // profile screen.
        binding.viewAccount.safeSetOnClickListener {
            val token = AppPreferences.getToken
            if (token.isNullOrEmpty()) {
                gotoRegister()
            } else {
                val intent = Intent(this, UserInfoActivity::class.java)
                startActivity(intent)
                Animatoo.animateSlideLeft(this)
            }
        }
    }

    /**
     * Shows the feedback sheet under a fixed tag. The only callback handled is success, which
     * shows a short toast.
     */
    private fun showFeedback() {
        val feedbackFragment = FeedbackFragment(object : FeedbackFragmentInterface {
            override fun sentFeedbackSuccessfully() {
                Toast.makeText(this@SettingsActivity, "Feedback success!", Toast.LENGTH_SHORT)
                    .show()
            }
        })
        feedbackFragment.show(supportFragmentManager, "FeedbackFragment")
    }

    /**
     * Reapplies the stored night mode and recreates the activity, which runs onCreate again and
     * rebuilds all views and observers.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)
        recreate()
        Log.e("onConfigurationChanged", "onConfigurationChanged called")
    }

    /**
     * Order matters here: setup() and bind() read the binding, view model and loading dialog
     * assigned just above.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[SettingsViewModel::class.java]
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        loadingDialog = LoadingDialog.newInstance()
        setContentView(binding.root)
        setUpZendesk()
        setup()
        bind()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Runs on every return to the screen, so the purchase label and premium button reflect any
     * purchase made elsewhere.
     */
    override fun onResume() {
        super.onResume()
        binding.btnPremium.visibility = if (Config.isPurchased) View.GONE else View.VISIBLE
        binding.lblStatus.text =
            if (Config.isPurchased) getString(R.string.premium) else getString(R.string.free_plan)
        // Asks the view model to reload user info; the observers registered in bind() render
        // whatever it posts.
        viewModel.getUserInfo()
    }

    /**
     * Reapplies the stored night mode after requesting the recreation.
     */
    override fun recreate() {
        super.recreate()
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)
    }
}
