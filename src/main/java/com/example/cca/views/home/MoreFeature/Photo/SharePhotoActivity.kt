/*
 * Shows one artwork image for sharing. onCreate reads the Art and a high-resolution flag from the
 * launching intent, sizes the image view after layout and loads the picture with Glide. The switch
 * and buttons pass their events to helper objects built with this activity and a distinct integer.
 */
package com.example.cca.views.Home.MoreFeature.Photo

import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.cca.databinding.ActivitySharePhotoBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.photoapp.model.Art
import app.photo.support.ImageLoadAnalyticsListener
import app.photo.support.SharePhotoActions
import app.photo.support.ToggleCheckListener

@StabilityInferred(parameters = 0)
class SharePhotoActivity : AppCompatActivity() {
    /**
     * Filled from the launching intent in onCreate; null until then.
     */
    var artwork: Art? = null
    var highResolution:Boolean = false

    lateinit var binding: ActivitySharePhotoBinding
    var glideRequests: RequestManager? = null

    /**
     * Reapplies the stored night-mode setting before recreate so the rebuilt activity starts in
     * that mode.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)
        recreate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySharePhotoBinding.inflate(layoutInflater)
        glideRequests = Glide.with(this)
        // The activity requires this extra; without it the !! throws during onCreate.
        artwork = intent.getParcelableExtra<Art>("item_prompt_image_share")!!
        highResolution = intent.getBooleanExtra("isHighResolution",false)


        setContentView(binding.root)

        ChatAnalytics.send("prompt_image_load")
        // Forces a square ratio before the post below reads the measured size.
        var layoutParams = binding.imgAI.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.dimensionRatio = "1:1"
        binding.imgAI.layoutParams = layoutParams
        // Runs after layout so the view has its measured size. With height 1000 and width 800, 850
        // >= 800 sets the height to 650; with width 900 it becomes 850.
        binding.imgAI.post {
            val width = (binding.imgAI.height * 0.85).toInt()
            if (width >= binding.imgAI.width) {
                layoutParams.height = (binding.imgAI.height * 0.65).toInt()
                binding.imgAI.layoutParams = layoutParams
            } else {
                layoutParams.height = (binding.imgAI.height * 0.85).toInt()
                binding.imgAI.layoutParams = layoutParams
            }
        }

        // Center-crops the image and rounds its corners with radius 10.
        glideRequests?.load(artwork?.image)?.fitCenter()?.apply(RequestOptions.fitCenterTransform().transform(CenterCrop(), RoundedCorners(10)))
            ?.listener(ImageLoadAnalyticsListener(1))?.into(binding.imgAI)
        // Starts checked when the intent asked for high resolution or Config reports a purchase.
        binding.switchView.isChecked = (highResolution || Config.isPurchased())
        binding.switchView.setOnCheckedChangeListener(ToggleCheckListener(this, 0))
        binding.btnShare.safeSetOnClickListener(SharePhotoActions(this,1)::invoke)
        binding.btnBack.safeSetOnClickListener(SharePhotoActions(this,2)::invoke)
        binding.btnHigh.safeSetOnClickListener(SharePhotoActions(this,3)::invoke)
    }
    companion object {
        const val baseIndex = 0
    }
}
