/*
 * Shows a list of lens prompts loaded through AiLensViewModel and, when one is tapped, opens a new
 * chat through navigationManager.gotoNewChat and then closes itself. onCreate sets up the views
 * and the LiveData observers before it calls getLensPrompts, so results always reach an adapter
 * that already exists. The intent extras "maker_source", "bot_model" and "ai_lens_image_items" are
 * read when a prompt is tapped, and each falls back to "home" or an empty string when it is
 * missing.
 */
package com.example.cca.views.ai_lens

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.cca.common.RootActivity
import com.example.cca.databinding.ActivityAiLensBinding
import com.example.cca.manager.ChatAnalytics
import com.example.cca.thirdparty.safeSetOnClickListener

class AiLensActivity : RootActivity() {

    private lateinit var binding: ActivityAiLensBinding
    private lateinit var viewModel: AiLensViewModel
    private lateinit var adapter: AiLensAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = ActivityAiLensBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // With edge-to-edge on, content draws under the system bars, so the root is padded by
        // their insets; the insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.main) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(
                left = systemBars.left,
                top = systemBars.top,
                right = systemBars.right,
                bottom = systemBars.bottom
            )
            insets
        }

        viewModel = ViewModelProvider(this)[AiLensViewModel::class.java]

        setupViews()
        observeViewModel()
        
        // savedInstanceState is non-null only when the activity is recreated, so the view event is
        // reported once per launch and not again on rotation.
        if (savedInstanceState == null) {
            val makerSource = intent.getStringExtra("maker_source")
            ChatAnalytics.makerView("ai_lens", makerSource ?: "home")
        }

        // Runs on every onCreate, including recreation, so the prompt list is requested again each
        // time.
        viewModel.getLensPrompts()
    }

    private fun setupViews() {
        binding.btnBack.safeSetOnClickListener {
            finish()
        }

        adapter = AiLensAdapter(emptyList()) { prompt ->
            val makerSource = intent.getStringExtra("maker_source") ?: "home"
            ChatAnalytics.makerGenerate("ai_lens", makerSource, promptId = prompt.key ?: "")
            
            // Navigate to chat
            val id_model = intent.getStringExtra("bot_model") ?: ""
            val imageItems = intent.getStringExtra("ai_lens_image_items") ?: ""
            // For example, key "description" with shortDesc "Describe the scene" gives "Describe
            // the scene for this photo", while key "custom" or a null or empty shortDesc gives "".
            val defaultText = if (prompt.key == "custom" || prompt.shortDesc.isNullOrEmpty()) "" else prompt.shortDesc + " for this photo"

            // isFormShortcut is true for every key except "custom", and that includes a null key.
            navigationManager.gotoNewChat(
                botModel = id_model,
                from = "ai_lens",
                prefillText = defaultText,
                isFormShortcut = prompt.key != "custom",
                imagePathNewChat = imageItems,
                aiLensPresetKey = prompt.key ?: "",
                aiLensHighlight = prompt.shortDesc ?: "",
                makerSource = intent.getStringExtra("maker_source") ?: "home"
            )
            // Closes this picker once the chat screen has been requested.
            finish()
        }

        binding.rvLensPrompts.layoutManager = LinearLayoutManager(this)
        binding.rvLensPrompts.adapter = adapter
    }

    private fun observeViewModel() {
        viewModel.isLoading.observe(this) { isLoading ->
            binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }

        // A null list is ignored, so the rows already shown stay in place.
        viewModel.promptsData.observe(this) { prompts ->
            prompts?.let { adapter.updateData(it) }
        }

        // Null or empty errors are ignored, and each non-empty error is both reported and shown as
        // a toast.
        viewModel.error.observe(this) { error ->
            if (!error.isNullOrEmpty()) {
                ChatAnalytics.makerOptionsFailed("ai_lens", error)
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
