package com.example.cca.views.language.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.databinding.ActivityMainLanguageBinding
import com.example.cca.manager.ChatAnalytics
import com.example.cca.model.LanguageModelNew
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.views.language.adapter.MainLanguageAdapter
import com.example.cca.views.language.adapter.VoiceListenerNew
import com.example.cca.views.language.view_model.MainLanguageViewModel

/**
 * Lists languages from MainLanguageViewModel, and each tap goes to handlerSelectedItem before
 * every row is redrawn. onCreate runs viewModel.setup, then builds the list and back handlers,
 * then observes listLanguage. Leaving by the back button or system back logs a back click with
 * this screen's tag, finishes, and sends an in-app "voice_assistant_change" broadcast. Only the
 * back button also plays a slide-right transition.
 */
class MainLanguageActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainLanguageBinding
    private lateinit var viewModel: MainLanguageViewModel
    private lateinit var adapter: MainLanguageAdapter

    /**
     * This label is passed to ChatAnalytics to identify this screen in back-click events.
     */
    private val tag = "main_language_activity"

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = ActivityMainLanguageBinding.inflate(layoutInflater)
        viewModel = ViewModelProvider(this)[MainLanguageViewModel::class.java]
        setContentView(binding.root)

        // Any list that setup has already placed in listLanguage is still delivered once the
        // observer in bind becomes active.
        viewModel.setup(this)
        setupUI()
        bind()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupUI() {
        adapter = MainLanguageAdapter(object : VoiceListenerNew{
            override fun didSelectedItem(lm: LanguageModelNew) {
               viewModel.handlerSelectedItem(lm)
                // The selection may change how other rows look, so the whole list is redrawn
                // rather than one row.
                adapter.notifyDataSetChanged()
            }
        })
        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.listView.layoutManager = manager
        binding.listView.adapter = adapter

        binding.btnBack.safeSetOnClickListener {
            ChatAnalytics.clickBack(tag)
            finish()
            // finish only schedules the close, so this broadcast is still sent after it.
            broadcastVoice()
            // This runs only on the button path. A system back closes the screen with the default
            // transition.
            Animatoo.animateSlideRight(this)
        }
        onBackPressedDispatcher.addCallback(this,
            object: OnBackPressedCallback(true){
                override fun handleOnBackPressed() {
                    ChatAnalytics.clickBack(tag)
                    finish()
                    broadcastVoice()
                }
        })
    }

    private fun bind() {
         viewModel.listLanguage.observe(this, Observer {
             // Each list the view model sends replaces what the adapter shows.
             adapter.getData(it)
         })
    }

    /**
     * The intent carries only its action and no extras. LocalBroadcastManager delivers it only to
     * receivers registered inside this app process.
     */
    private fun broadcastVoice(){
        val intent = Intent("voice_assistant_change")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }
}
