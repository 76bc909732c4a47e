/*
 * Shows a two-step tutorial screen. onCreate inflates the binding and then calls setupUI, which
 * applies the stored night mode, consumes back presses and wires the two buttons. numberTutorial
 * tracks the step: the first tap on next fades in the second image and relabels the button, and
 * the second tap finishes the activity. A configuration change reapplies the night mode and
 * recreates the activity, which starts again at step 1 because the step is not saved.
 */
package com.example.cca.views.Home.MoreFeature.Tutorial

import android.content.res.Configuration
import android.os.Bundle
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.example.cca.R
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivityTutorialBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics

class TutorialActivity :
    AppCompatActivity() {
    /**
     * Is 1 on the first page and is set to 2 by changeIntro; the next button reads it to choose
     * between advancing and finishing.
     */
    private var numberTutorial: Int = 1
    private lateinit var binding: ActivityTutorialBinding
    private fun bind() {}
    private fun changeIntro() {

        // Fades the whole root view from transparent to opaque over 1000 ms while the image and
        // texts are swapped.
        val animation1 = AlphaAnimation(0.0f, 1.0f)
        animation1.setInterpolator(DecelerateInterpolator())
        animation1.setDuration(1000)
        binding.root.setAnimation(animation1)
        binding.imgTutorial.setImageResource(R.drawable.img_tutorial_2)
        binding.lblDescription.text = ""
        binding.lblGenerateTitle.text = getString(R.string.done)
        numberTutorial = 2

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the stored mode before recreate so the rebuilt activity uses it.
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)
        recreate()
    }

    private fun setupUI() {
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)
        // Consumes the system back press without doing anything
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
            }
        })

        binding.btnNext.safeSetOnClickListener {
            ChatAnalytics.clickButton("Continue_IntroActivity")
            if (numberTutorial == 1) {
                changeIntro()
            } else this.finish()
        }
        // Finishes the activity at either step.
        binding.btnBack.safeSetOnClickListener {
            this.finish()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be assigned before setupUI, which reads binding's views; the lateinit field would
        // throw otherwise.
        binding = ActivityTutorialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUI()
        bind()
    }
}
