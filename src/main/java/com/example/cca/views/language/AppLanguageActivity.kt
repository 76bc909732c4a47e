/*
 * Shows a selectable list of languages and hands taps to AppLanguageViewModel. The view model's
 * listLanguage LiveData feeds the adapter's rows. A tap calls onSelect and then redraws every row.
 * The back button and system back both just finish the screen. The observer is attached before
 * setup runs.
 */
package com.example.cca.views.language

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.cca.common.RootActivity
import com.example.cca.databinding.ActivityAppLanguageBinding
import com.example.cca.model.LanguageModelNew
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.views.language.view_model.AppLanguageViewModel

class AppLanguageActivity : RootActivity() {
    private lateinit var binding: ActivityAppLanguageBinding
    private lateinit var adapter: AppLanguageAdapter
    private lateinit var viewModel: AppLanguageViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = ActivityAppLanguageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this)[AppLanguageViewModel::class.java]
        adapter = AppLanguageAdapter(object : AppLanguageListener{
            override fun onSelected(item: LanguageModelNew) {
                viewModel.onSelect(item)
                // Each row reads the saved language from AppPreferences when it binds, so every
                // row is rebound to move the tick.
                adapter.notifyDataSetChanged()
            }

        })
        binding.listView.layoutManager = LinearLayoutManager(this)
        binding.listView.adapter = adapter
        binding.btnBack.safeSetOnClickListener {
            finish()
        }

        // The callback is created enabled, so system back always closes the screen the same way
        // the back button does.
        onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                finish()
            }
        })
        viewModel.listLanguage.observe(this, Observer { data ->
            adapter.submit(data)
        })
        viewModel.setup(this)
    }
}
