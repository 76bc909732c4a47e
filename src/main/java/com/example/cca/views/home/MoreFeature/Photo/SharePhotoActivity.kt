package com.example.cca.views.Home.MoreFeature.Photo

import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.SpeechInputBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.photoapp.model.Art
import app.photo.support.ImageLoadAnalyticsListener
import app.photo.support.SharePhotoActions
import app.photo.support.ToggleCheckListener
import t.h_2
import t.x
import util.ViewClickHelper
import z.f_2

@StabilityInferred(parameters = 0)
class SharePhotoActivity : AppCompatActivity() {
    var artwork: Art? = null
    var highResolution:Boolean = false

    lateinit var binding: SpeechInputBinding
    var glideRequests: RequestManager? = null

    /**
     * Reapplies the stored theme, then rebuilds the activity so views and the image request start
     * over with it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)
        recreate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SpeechInputBinding.inflate(layoutInflater)
        glideRequests = Glide.with(this)
        // Throws if the extra is absent, so callers must always pass an Art under this key.
        artwork = intent.getParcelableExtra<Art>("item_prompt_image_share")!!
        highResolution = intent.getBooleanExtra("isHighResolution",false)


        setContentView(binding.root)

        ChatAnalytics.send("prompt_image_load")
        // The same params object is edited and reassigned, so the 1:1 ratio set here carries into
        // the height change below.
        var layoutParams = binding.imgAI.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.dimensionRatio = "1:1"
        binding.imgAI.layoutParams = layoutParams
        // Threshold is 85% of the current height. For example, height 1000 gives 850. If the width
        // is 850 or less, the height becomes 650, otherwise 850.
        val width = (binding.imgAI.height * 0.85).toInt()
        if (width >= binding.imgAI.width) {
            layoutParams.height = (binding.imgAI.height * 0.65).toInt()
            binding.imgAI.layoutParams = layoutParams
        } else {
            layoutParams.height = (binding.imgAI.height * 0.85).toInt()
            binding.imgAI.layoutParams = layoutParams
        }

        glideRequests?.load(artwork?.image)?.f()?.apply(f_2.u().s(h_2(), x(10)))
            ?.A(ImageLoadAnalyticsListener(1))?.into(binding.imgAI)
        // The switch starts checked when high resolution was requested or the app is purchased;
        // either one is enough.
        binding.switchView.isChecked = (highResolution || Config.isPurchased())
        binding.switchView.setOnCheckedChangeListener(ToggleCheckListener(this, 0))
        ViewClickHelper.setSafeClickListener(binding.btnShare,SharePhotoActions(this,1))
        ViewClickHelper.setSafeClickListener(binding.btnBack,SharePhotoActions(this,2))
        ViewClickHelper.setSafeClickListener(binding.btnHigh,SharePhotoActions(this,3))
    }
    companion object {
        const val baseIndex = 0
    }
}
