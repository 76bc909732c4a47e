/*
 * Runs the first-launch intro: a pager of three layouts moved on only by the continue button,
 * followed by the main flow or a short offer screen. numberIntro counts taps; changeIntro moves
 * the pager on the first two taps and leaves the intro on the third. gotoMain records that the
 * intro was shown, opens home or the purchase screen, then finishes this activity.
 */
package com.example.cca.view_ver_2.intro

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivityIntroNewBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.Config
import com.example.cca.manager.SourceShowIAP

class IntroNewActivity : RootActivity() {

    private lateinit var viewModel: IntroViewModel
    private lateinit var binding: ActivityIntroNewBinding
    /**
     * Index of the page shown; starts at 0 and only grows.
     */
    private var numberIntro: Int = 0
    private lateinit var adapter: IntroAdapter

    private fun setupUI(){
        // Back navigation is disabled during the intro
        this.onBackPressedDispatcher.addCallback(this, object:
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {}
        })
        val items = listOf(
            R.layout.view_intro_3,
            R.layout.view_intro_3_2,
            R.layout.view_intro_3_4
        )
        // Swiping is off, so pages change only through changeIntro.
        binding.viewPagerIntro.isUserInputEnabled = false
        adapter = IntroAdapter(items)
        binding.viewPagerIntro.adapter = adapter
        binding.dotsIndicator.attachTo(binding.viewPagerIntro)
        binding.btnContinue.safeSetOnClickListener {
            changeIntro()
        }
    }

    private fun changeIntro(){
        numberIntro++
        val fadeIn = AlphaAnimation(0F, 1F)
        fadeIn.interpolator = DecelerateInterpolator()
        fadeIn.duration = 1000
        binding.root.animation = fadeIn
        // With three pages, taps 1 and 2 move to pages 1 and 2; tap 3 makes numberIntro 3 and ends
        // the intro.
        if (numberIntro <= 2){
            binding.viewPagerIntro.setCurrentItem(numberIntro, true)
        } else {
            if (AppPreferences.isPurchased){
                gotoMain()
            } else{
                binding.viewPager.visibility = View.GONE
                binding.viewIntro5.tvDaysFree.text = getString(R.string.best_offer).lowercase()
                binding.viewIntro5.root.visibility = View.VISIBLE
                // The offer screen stays for 2000 ms before moving on; back presses are still
                // ignored during that time.
                Handler(Looper.getMainLooper()).postDelayed({
                    gotoMain()
                }, 2000)
            }
        }
    }

    private fun bind(){}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(IntroViewModel::class.java)
        binding = ActivityIntroNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUI()
        bind()
    }

    private fun gotoMain(){
        AppPreferences.showedIntro = true

        // Either purchase flag being set skips the purchase screen.
        if (Config.isPurchased){
            gotoHome()
        } else {
            if (AppPreferences.isPurchased){
                gotoHome()
            } else {
                openViewPurchase(SourceShowIAP.INTRO)
            }
        }
        // Runs right after the next screen is started, so the intro is not kept behind it.
        finish()
    }
}
