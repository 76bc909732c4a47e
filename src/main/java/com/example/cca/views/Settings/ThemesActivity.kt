/*
 * Lets the user pick a dark, light or system-following theme. The choice is stored in
 * AppPreferences.darkthemes, applied app-wide through AppCompatDelegate, and the activity is then
 * recreated. onCreate inflates the binding before setupUI, which reads the stored mode, applies
 * it, shows a tick on the matching option and wires the buttons. Both the back button and the
 * system back gesture finish the activity with a slide-right animation.
 */
package com.example.cca.views.Settings

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivityThemesBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics

class ThemesActivity : AppCompatActivity() {

    private lateinit var binding: ActivityThemesBinding

    /**
     * The preference is saved before the mode is applied, so the recreated instance reads the same
     * value in setupUI. showTickView updates the current views until the recreation happens.
     */
    private fun reloadActivity(themeType: Int){
        AppPreferences.darkthemes = themeType
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)
        recreate()
        showTickView()
    }

    private fun setupUI(){

        showTickView()

        // Re-applies the stored mode on every creation, keeping the delegate in step with the
        // saved choice.
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)

        // The system-following option is shown only on API 29 and above, the first level with a
        // platform dark theme. Below that, the button is hidden.
        if (Build.VERSION.SDK_INT >= 29) {
            binding.btnSystem.visibility = View.VISIBLE
        }
        else{
            binding.btnSystem.visibility = View.GONE
        }

        binding.btnBack.safeSetOnClickListener{
            finish()
            Animatoo.animateSlideRight(this)
        }

        binding.btnDark.safeSetOnClickListener {
            ChatAnalytics.clickButton("dark_mode")
            reloadActivity(AppCompatDelegate.MODE_NIGHT_YES)
        }
        binding.btnLight.safeSetOnClickListener {
            ChatAnalytics.clickButton("light_mode")
            reloadActivity(AppCompatDelegate.MODE_NIGHT_NO)
        }
        binding.btnSystem.safeSetOnClickListener {
            ChatAnalytics.clickButton("system_mode")
            reloadActivity(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }

        // Registered with this activity as owner, so the callback is removed when the activity is
        // destroyed. Because it is enabled, it replaces the default back behaviour so the event
        // can be logged and the animation played.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                ChatAnalytics.send("back_navigation_ThemesActivity")
                finish()
                Animatoo.animateSlideRight(this@ThemesActivity)
            }
        })
    }

    private fun showTickView() {
        // Any stored value other than MODE_NIGHT_NO or MODE_NIGHT_YES, including
        // MODE_NIGHT_FOLLOW_SYSTEM, ticks the system option.
        when (AppPreferences.darkthemes) {
            AppCompatDelegate.MODE_NIGHT_NO -> {
                binding.tickDark.visibility = View.INVISIBLE
                binding.tickLight.visibility = View.VISIBLE
                binding.tickSystem.visibility = View.INVISIBLE
            }
            AppCompatDelegate.MODE_NIGHT_YES -> {
                binding.tickDark.visibility = View.VISIBLE
                binding.tickLight.visibility = View.INVISIBLE
                binding.tickSystem.visibility = View.INVISIBLE
            }
            else ->{
                binding.tickDark.visibility = View.INVISIBLE
                binding.tickLight.visibility = View.INVISIBLE
                binding.tickSystem.visibility = View.VISIBLE
            }
        }
    }

    /**
     * On a configuration change delivered here, the activity re-applies the saved mode and
     * recreates itself so the views pick up the new resources.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)
        recreate()
        Log.e("onConfigurationChanged", "onConfigurationChanged called" )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityThemesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUI()
    }
}
