/*
 * Screen that lists the available speech languages and lets the user pick one. onCreate builds the
 * layout and view model, has the view model load the list, sets up the adapter, then observes
 * listLanguage so each posted list reaches the adapter. A tap goes through the listener to the
 * view model. Leaving by either back path logs analytics, finishes the activity and sends a local
 * broadcast.
 */
package com.example.cca.view_ver_2.language

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivityMainLanguageBinding
import com.example.cca.manager.ChatAnalytics
import com.example.cca.model.LanguageModelNew

class MainLanguageActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainLanguageBinding
    private lateinit var viewModel: MainLanguageViewModel
    private lateinit var adapter: MainLanguageAdapter
    private val tag = "main_language_activity"

    private fun bind() {
        // The observer is tied to this activity's lifecycle, so each posted list reaches the
        // adapter only while the screen is started.
        viewModel.listLanguage.observe(this) {
            adapter.getData(it)
        }
    }

    private fun broadcastVoice() {
        // The intent carries no extras; only its action tells in-process receivers that the voice
        // language screen is closing.
        val intent = Intent("voice_assistant_change")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }


    private fun setupUI() {
        adapter = MainLanguageAdapter(object : VoiceListenerNew {
            override fun didSelectedItem(lm: LanguageModelNew) {
                viewModel.handlerSelectedItem(lm)
                // The tick is computed from AppPreferences at bind time, so this redraw moves it
                // to the tapped row before the view model's repost refreshes the rows again.
                adapter.notifyDataSetChanged()
            }
        })
        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.listView.layoutManager = manager
        binding.listView.adapter = adapter
        // finish only schedules teardown, so the broadcast and slide animation after it still run.
        binding.btnBack.safeSetOnClickListener {
            ChatAnalytics.clickBack(tag)
            finish()
            broadcastVoice()
            Animatoo.animateSlideRight(this)
        }

        // System back behaves like the back button, except that no slide animation is played.
        onBackPressedDispatcher.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                ChatAnalytics.clickBack(tag)
                finish()
                broadcastVoice()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainLanguageBinding.inflate(layoutInflater)
        viewModel = ViewModelProvider(this)[MainLanguageViewModel::class.java]
        setContentView(binding.root)
        // postValue delivers later on the main thread, and LiveData hands its latest value to an
        // observer added afterwards, so registering in bind after setup still receives the first
        // list.
        viewModel.setup(this)
        setupUI()
        bind()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
