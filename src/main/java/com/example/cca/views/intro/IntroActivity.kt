/*
 * Runs a two-step intro screen and then leaves for either the home screen or the purchase flow.
 * numberIntro holds the step. The first Continue tap calls changeIntro, which swaps the first
 * page's views for the second's and sets the step to 2. The next tap sends paying users to
 * HomeV3Activity and everyone else to gotoIap(true), then finishes the activity. A configuration
 * change reapplies the stored night mode and recreates the activity, which starts the step again
 * at 1, since the field is not saved.
 */
package com.example.cca.views.Intro

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatDelegate
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.R
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivityIntroBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.views.Home.HomeV3.HomeV3Activity
import com.example.cca.views.RootActivity

class IntroActivity : RootActivity() {
    /**
     * 1 while the first page shows and 2 after changeIntro; setupUI's click handler reads it to
     * pick the next action.
     */
    private var numberIntro = 1
    private lateinit var binding: ActivityIntroBinding

    /*
    ==========================================================================================
                                       EVENT LIFECYCLE
    ==========================================================================================
     */
    //MARK: Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIntroBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUI()
        bind()
    }

    /**------------------------------------------------------------------------------------------------*/
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Applies the stored theme setting again, so a system theme change does not override the
        // user's choice before the activity is rebuilt.
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)
        recreate()

    }
    /*
    ==========================================================================================
                                       EVENT FUNCTIONS
    ==========================================================================================
     */
    //MARK: Events function
    private fun changeIntro() {
        // Fades the root in from fully clear over 1000 ms, slowing toward the end, while the page
        // content changes.
        val fadeIn = AlphaAnimation(0.0f, 1.0f).apply {
            interpolator = DecelerateInterpolator()
            duration = 1000
        }
        binding.root.animation = fadeIn
        binding.viewIntro.viewImageIntro1.visibility = View.GONE
        binding.viewIntro.lblTitle.visibility = View.GONE
        binding.viewIntro.viewIntro2.visibility = View.VISIBLE
        binding.viewIntro.imageView3.visibility = View.VISIBLE
        // Fills the second page's text by formatting the app name into the intro_mes_2 string.
        binding.viewIntro.lblDescription.text =
            String.format(getString(R.string.intro_mes_2), getString(R.string.app_name))
        numberIntro = 2
    }

    /*
    ==========================================================================================
                                    Utils
    ==========================================================================================
     */
    //MARK: Utils (bind)
    private fun bind() {

    }

    //MARK: setup
    private fun setupUI() {
        // Set before any click is handled, so the intro follows the stored theme.
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)
        // Back navigation is disabled on the intro screens
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {

            }

        })

        binding.viewIntro.btnContinue.safeSetOnClickListener {
            ChatAnalytics.clickButton("Continue_IntroActivity")
            if (numberIntro == 1)
                changeIntro()
            else {
                // Paying users go to the home screen with a slide-left transition; anyone else
                // goes to gotoIap(true).
                if (Config.isPurchased) {
                    val intent = Intent(this@IntroActivity, HomeV3Activity::class.java)
                    startActivity(intent)
                    Animatoo.animateSlideLeft(this@IntroActivity)
                } else gotoIap(true)
                // Runs on both paths, so going back from the next screen does not return to the
                // intro.
                finish()
            }
        }

    }
}
