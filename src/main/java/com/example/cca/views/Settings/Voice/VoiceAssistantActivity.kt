/*
 * Screen for choosing the voice assistant language. onCreate loads the deduplicated list into
 * VoiceViewModel, builds the adapter, then observes the LiveData, so its value reaches an adapter
 * that already exists. A tap saves the language through the view model and redraws the list.
 * Leaving by the back button or by system back finishes the screen, sends a local
 * "voice_assistant_change" broadcast and plays a slide-right transition.
 */
package com.example.cca.views.Settings.Voice

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivityVoiceAssistantBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.model.LanguageModel

class VoiceAssistantActivity : AppCompatActivity() {

    private lateinit var binding: ActivityVoiceAssistantBinding
    private lateinit var viewModel: VoiceViewModel
    lateinit var adapter: VoiceAdapter


    //MARK: - BIND Data
    @SuppressLint("NotifyDataSetChanged")
    private fun bind() {
        // getData has already set a value, so this observer fires once the activity starts and
        // fills the adapter.
        viewModel.listLanguage.observe(this) {
            for (lm in it){
                Log.e("TAG","TAg:"+lm.locale.displayLanguage)
            }
            adapter.getData(it)
        }
    }

    private fun broadcastVoice() {
        val intent = Intent("voice_assistant_change")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    //MARK: - Support
    @SuppressLint("NotifyDataSetChanged")
    private fun setupUI() {

        // Applies the stored night-mode setting before the list is shown.
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)

        adapter = VoiceAdapter(listener = object: VoiceListener {
            override fun didSelectedItem(lm: LanguageModel) {
                // The event name uses the lowercased language code, e.g. locale "en" gives
                // "language_selected_en".
                ChatAnalytics.clickButton("language_selected_${lm.locale.language.lowercase()}")
                // The view model updates isSelected in place on the same objects the adapter
                // holds, so a full redraw is enough to move the tick.
                viewModel.handlerSelectedItem(lm)
                adapter.notifyDataSetChanged()
            }
        })

        val linearLayoutManager = LinearLayoutManager(this@VoiceAssistantActivity, LinearLayoutManager.VERTICAL, false)

        binding.listView.layoutManager = linearLayoutManager
        binding.listView.adapter = adapter

        binding.btnBack.safeSetOnClickListener {
            ChatAnalytics.send("back_VoiceAssistantActivity")
            finish()
            broadcastVoice()
            Animatoo.animateSlideRight(this@VoiceAssistantActivity)
        }

        // System back repeats btnBack's steps, so the broadcast and animation happen either way.
        this.onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    ChatAnalytics.send("back_navigation_VoiceAssistantActivity")
                    finish()
                    broadcastVoice()
                    Animatoo.animateSlideRight(this@VoiceAssistantActivity)
                }
            }
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)
        // The recreated activity runs onCreate again, which calls getData and rebuilds the list.
        recreate()
        Log.e("onConfigurationChanged", "onConfigurationChanged called")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityVoiceAssistantBinding.inflate(layoutInflater)
        viewModel = ViewModelProvider(this)[VoiceViewModel::class.java]

        setContentView(binding.root)
        // The adapter must exist before bind, because the observer calls adapter.getData.
        viewModel.getData()
        setupUI()
        bind()
    }
}
