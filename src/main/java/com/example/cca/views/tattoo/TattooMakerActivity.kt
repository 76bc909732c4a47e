/*
 * Builds a screen where the user types a tattoo description and picks a style, palette and
 * position from lists that the view model loads, then turns those choices into an HTML-formatted
 * prompt and opens a new chat with it. onCreate sets up insets, adapters, listeners and observers
 * before asking the view model to fetch options, so the lateinit adapters exist when the LiveData
 * results arrive. Each adapter's selection callback stores its choice in a nullable field and
 * rechecks the generate button. The button stays disabled until all three picks and non-blank text
 * are present. Generating logs analytics, navigates and then finishes this activity.
 */
package com.example.cca.views.tattoo

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.cca.common.RootActivity
import com.example.cca.databinding.ActivityTattooMakerBinding
import com.example.cca.manager.ChatAnalytics
import com.example.cca.model.network_model.TattooPaletteModel
import com.example.cca.model.network_model.TattooPositionModel
import com.example.cca.model.network_model.TattooStyleModel
import com.example.cca.thirdparty.safeSetOnClickListener
import kotlin.math.max

class TattooMakerActivity : RootActivity() {
    private lateinit var binding: ActivityTattooMakerBinding
    private val viewModel: TattooMakerViewModel by viewModels()

    private lateinit var styleAdapter: TattooStyleAdapter
    private lateinit var paletteAdapter: TattooPaletteAdapter
    private lateinit var positionAdapter: TattooPositionAdapter

    /**
     * These start null and are set only by the adapter callbacks. Both checkGenerateButtonState
     * and generatePromptAndNavigate read them.
     */
    private var selectedStyle: TattooStyleModel? = null
    private var selectedPalette: TattooPaletteModel? = null
    private var selectedPosition: TattooPositionModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // ENABLE EDGE TO EDGE
        enableEdgeToEdge()
        
        binding = ActivityTattooMakerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Read before any insets arrive, so the bottom bar's own padding acts as a floor. For
        // example, with a padding of 16 and a navigation bar inset of 48 the bar gets 48, while a
        // bottom inset of 0 leaves it at 16.
        val initialBottomPadding = binding.bottomBar.paddingBottom

        // The root takes zero bottom padding so that only the bottom bar absorbs the system bottom
        // inset and its background extends behind the navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            
            // Only apply horizontal and top padding to main view
            v.updatePadding(
                left = systemBars.left,
                top = systemBars.top,
                right = systemBars.right,
                bottom = 0
            )
            
            // Bottom bar takes the system bottom inset, but never less than its original padding
            binding.bottomBar.updatePadding(
                bottom = max(systemBars.bottom, initialBottomPadding)
            )
            
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }

        // The drag handle is hidden on this screen.
        binding.dragHandler.visibility = View.GONE
        
        setupAdapters()
        setupListeners()
        observeViewModel()

        // savedInstanceState is null only on first creation, so a rotation or restore does not log
        // a second view event. A missing source is reported as "home".
        if (savedInstanceState == null) {
            ChatAnalytics.makerView("tattoo", intent.getStringExtra("maker_source") ?: "home")
        }

        // This runs on every onCreate, including recreation, so the options are requested again
        // each time.
        viewModel.fetchTattooOptions()
    }

    private fun setupAdapters() {
        styleAdapter = TattooStyleAdapter(
            onStyleSelected = { style ->
                selectedStyle = style
                checkGenerateButtonState()
            },
            onMoreLessClicked = {}
        )
        
        // The grid has three columns.
        val gridLayoutManager = GridLayoutManager(this, 3)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Items of VIEW_TYPE_LESS span all three columns, while every other item takes
                // one. With seven styles plus that item, the rows hold 3, 3 and 1 styles, and the
                // item then sits alone on its own row.
                return if (styleAdapter.getItemViewType(position) == TattooStyleAdapter.VIEW_TYPE_LESS) 3 else 1
            }
        }
        
        binding.rvStyles.layoutManager = gridLayoutManager
        binding.rvStyles.adapter = styleAdapter

        paletteAdapter = TattooPaletteAdapter(
            onPaletteSelected = { palette ->
                selectedPalette = palette
                checkGenerateButtonState()
            }
        )
        binding.rvPalettes.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvPalettes.adapter = paletteAdapter

        positionAdapter = TattooPositionAdapter(
            onPositionSelected = { position ->
                selectedPosition = position
                checkGenerateButtonState()
            }
        )
        // Positions are laid out in two rows that scroll sideways.
        binding.rvPositions.layoutManager = StaggeredGridLayoutManager(2, RecyclerView.HORIZONTAL)
        binding.rvPositions.adapter = positionAdapter
    }

    private fun setupListeners() {
        binding.btnBack.safeSetOnClickListener { finish() }
        
        binding.btnGenerate.safeSetOnClickListener {
            generatePromptAndNavigate()
        }
        
        binding.etDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkGenerateButtonState()
            }
        })
        // This initial call makes the button look disabled before any typing or selection happens.
        checkGenerateButtonState()
    }

    private fun checkGenerateButtonState() {
        // Trimming means whitespace-only text counts as empty.
        val hasText = binding.etDescription.text.toString().trim().isNotEmpty()
        val hasStyle = selectedStyle != null
        val hasPalette = selectedPalette != null
        val hasPosition = selectedPosition != null
        
        val enabled = hasText && hasStyle && hasPalette && hasPosition
        
        binding.btnGenerate.isEnabled = enabled
        // Dimming mirrors the enabled state, so the button looks disabled as well as being
        // disabled.
        binding.btnGenerate.alpha = if (enabled) 1.0f else 0.5f
    }

    private fun observeViewModel() {
        viewModel.styles.observe(this) { styles -> styleAdapter.submitList(styles) }
        viewModel.palettes.observe(this) { palettes -> paletteAdapter.submitList(palettes) }
        viewModel.positions.observe(this) { positions -> positionAdapter.submitList(positions) }
        
        // INVISIBLE keeps the content's layout space while the shimmer shows, which avoids a jump
        // when loading ends.
        viewModel.isLoading.observe(this) { isLoading ->
            if (isLoading) {
                binding.shimmerOptions.visibility = View.VISIBLE
                binding.shimmerOptions.startShimmer()
                binding.llContentOptions.visibility = View.INVISIBLE
            } else {
                binding.shimmerOptions.stopShimmer()
                binding.shimmerOptions.visibility = View.GONE
                binding.llContentOptions.visibility = View.VISIBLE
            }
        }

        // An empty string means no error, so only non-empty messages are logged and shown.
        viewModel.error.observe(this) { error ->
            if (error.isNotEmpty()) {
                ChatAnalytics.makerOptionsFailed("tattoo", error)
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun generatePromptAndNavigate() {
        val description = binding.etDescription.text.toString().trim()
        val styleName = selectedStyle?.name.orEmpty()
        val paletteName = selectedPalette?.name.orEmpty()
        val positionName = selectedPosition?.name.orEmpty()

        // This guard is stricter than the button check, because a selected item whose name is
        // empty still fails here and shows a toast.
        if (description.isEmpty() || styleName.isEmpty() || paletteName.isEmpty() || positionName.isEmpty()) {
            Toast.makeText(this, "Please fill in all options", Toast.LENGTH_SHORT).show()
            return
        }

        // Simple prompt generation based on selected options
        val text = "Generate a <b><font color=\"#4ADE9E\">$styleName</font></b> tattoo of <b><font color=\"#4ADE9E\">${description.replace("<", "&lt;")}</font></b> in <b><font color=\"#4ADE9E\">$paletteName</font></b>, placed on the <b><font color=\"#4ADE9E\">$positionName</font></b>"

        // In the prompt, each choice is wrapped in bold coloured HTML, and only "<" in the user's
        // description is escaped. A missing bot_model extra becomes an empty string.
        val botModel = intent.getStringExtra("bot_model") ?: ""

        // Analytics records the option keys, not their display names, and uses the same "home"
        // default for a missing source as the view event.
        ChatAnalytics.makerGenerate(
            makerType = "tattoo",
            source = intent.getStringExtra("maker_source") ?: "home",
            styleKey = selectedStyle?.key ?: "",
            paletteKey = selectedPalette?.key ?: "",
            positionKey = selectedPosition?.key ?: ""
        )

        // Open a new chat carrying the prompt and the selected option keys
        navigationManager.gotoNewChat(
            botModel = botModel,
            from = "tattoo_maker",
            prompt = text,
            tattooStyle = selectedStyle?.key ?: "",
            tattooPalette = selectedPalette?.key ?: "",
            tattooPosition = selectedPosition?.key ?: "",
            makerSource = intent.getStringExtra("maker_source") ?: "home"
        )
        // Finishing means that pressing back from the new chat skips this maker screen.
        finish()
    }
}
