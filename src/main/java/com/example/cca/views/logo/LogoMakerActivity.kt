/*
 * Collects a brand name, a logo style and either one single color or one palette, then builds an
 * HTML-formatted prompt and opens a new chat with it. LogoMakerViewModel supplies the option lists
 * through LiveData after fetchLogoOptions, and a shimmer placeholder covers the lists while they
 * load. The choices live in three nullable fields, and picking a single color clears the palette
 * choice and vice versa. Every change to the name or a choice runs checkGenerateButtonState, which
 * enables the generate button only when the name, the style and one color choice are all set.
 */
package com.example.cca.views.logo

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.cca.common.RootActivity
import com.example.cca.databinding.ActivityLogoMakerBinding
import com.example.cca.manager.ChatAnalytics
import com.example.cca.model.network_model.TattooPaletteModel
import com.example.cca.model.network_model.TattooStyleModel
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.views.tattoo.TattooPaletteAdapter
import com.example.cca.views.tattoo.TattooStyleAdapter

class LogoMakerActivity : RootActivity() {

    private val viewModel: LogoMakerViewModel by viewModels()
    private lateinit var binding: ActivityLogoMakerBinding
    private lateinit var styleAdapter: TattooStyleAdapter
    private lateinit var paletteAdapter: TattooPaletteAdapter
    private lateinit var singleColorAdapter: LogoSingleColorAdapter

    private var selectedStyle: TattooStyleModel? = null
    private var selectedPalette: TattooPaletteModel? = null
    private var selectedSingleColor: TattooPaletteModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityLogoMakerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Read once, before the listener exists, so each inset pass starts from the layout's own
        // padding instead of padding an earlier pass added. For example, with 16px original
        // padding, a 48px navigation bar gives 48 and a 0px bar gives 16.
        val originalBottomPadding = binding.bottomBar.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The bottom inset is left at 0 here because the bottom bar takes it as padding below.
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, 0)
            binding.bottomBar.setPadding(
                binding.bottomBar.paddingLeft, binding.bottomBar.paddingTop,
                binding.bottomBar.paddingRight,
                maxOf(systemBars.bottom, originalBottomPadding)
            )
            insets
        }

        binding.dragHandler.visibility = View.GONE

        setupAdapters()
        setupListeners()
        observeViewModel()

        // The bundle is null only on first creation, so the view event is not logged again after
        // recreation, such as rotation; the options fetch below runs every time.
        if (savedInstanceState == null) {
            val makerSource = intent.getStringExtra("maker_source")
            ChatAnalytics.makerView("logo", makerSource ?: "home")
        }
        viewModel.fetchLogoOptions()
    }

    private fun setupAdapters() {
        styleAdapter = TattooStyleAdapter(
            { style ->
                selectedStyle = style
                checkGenerateButtonState()
            },
            {},
        )

        val gridLayoutManager = GridLayoutManager(this, 3)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // View type 2 spans the full row
                return when (styleAdapter.getItemViewType(position)) {
                    // This 3 must match the span count of the grid above, or type-2 items would
                    // not fill the row.
                    2 -> 3
                    else -> 1
                }
            }
        }
        binding.rvStyles.layoutManager = gridLayoutManager
        binding.rvStyles.adapter = styleAdapter

        singleColorAdapter = LogoSingleColorAdapter { color ->
            selectedSingleColor = color
            selectedPalette = null
            paletteAdapter.submitList(viewModel.palettes.value ?: emptyList())
            // Uncheck palette adapter
            setupPaletteAdapter()
            // The palette adapter was just replaced by a new instance, so the current list is
            // resubmitted to it; a null LiveData value becomes an empty list.
            paletteAdapter.submitList(viewModel.palettes.value ?: emptyList())
            checkGenerateButtonState()
        }
        binding.rvSingleColors.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvSingleColors.adapter = singleColorAdapter

        // The palette observer reads the paletteAdapter field on each emission, so it always feeds
        // whichever instance is current, including ones made later by a single-color click.
        setupPaletteAdapter()
        binding.rvPalettes.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvPalettes.adapter = paletteAdapter
    }

    /**
     * Each call builds a new adapter instance and attaches it, which drops any check mark the old
     * instance showed.
     */
    private fun setupPaletteAdapter() {
        paletteAdapter = TattooPaletteAdapter(false) { palette ->
            selectedPalette = palette
            selectedSingleColor = null
            singleColorAdapter.clearSelection()
            checkGenerateButtonState()
        }
        binding.rvPalettes.adapter = paletteAdapter
    }

    private fun setupListeners() {
        binding.btnBack.safeSetOnClickListener { finish() }

        binding.btnGenerate.safeSetOnClickListener { generatePromptAndNavigate() }

        binding.etBrandName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The counter counts raw characters, spaces included, while the button check
                // trims, so "   " shows 3/50 but keeps the button disabled.
                val length = s?.length ?: 0
                binding.tvCharCount.text = "$length/50"
                checkGenerateButtonState()
            }
        })
        // Run once at setup so the button starts disabled before any choice is made.
        checkGenerateButtonState()
    }

    private fun checkGenerateButtonState() {
        val hasName = binding.etBrandName.text.toString().trim().isNotEmpty()
        val hasStyle = selectedStyle != null
        val hasColorOrPalette = selectedSingleColor != null || selectedPalette != null

        val enabled = hasName && hasStyle && hasColorOrPalette
        binding.btnGenerate.isEnabled = enabled
        // A disabled button is also drawn at half opacity.
        binding.btnGenerate.alpha = if (enabled) 1f else 0.5f
    }

    private fun observeViewModel() {
        viewModel.styles.observe(this) { styles -> styleAdapter.submitList(styles) }
        viewModel.singleColors.observe(this) { singleColorAdapter.submitList(it) }
        viewModel.palettes.observe(this) { paletteAdapter.submitList(it) }

        viewModel.isLoading.observe(this) { isLoading ->
            if (isLoading) {
                binding.shimmerOptions.visibility = View.VISIBLE
                binding.shimmerOptions.startShimmer()
                // INVISIBLE rather than GONE keeps the content's space in the layout while the
                // shimmer shows.
                binding.llContentOptions.visibility = View.INVISIBLE
            } else {
                binding.shimmerOptions.stopShimmer()
                binding.shimmerOptions.visibility = View.GONE
                binding.llContentOptions.visibility = View.VISIBLE
            }
        }

        viewModel.error.observe(this) { errorMsg ->
            if (errorMsg.isNotEmpty()) {
                ChatAnalytics.makerOptionsFailed("logo", errorMsg)
                Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun generatePromptAndNavigate() {
        val brandName = binding.etBrandName.text.toString().trim()
        val styleVal = selectedStyle?.name ?: ""
        // The single color's name wins if both are set, but the click handlers clear one when the
        // other is picked. With palette P picked, colorVal is P's name and colorKey is empty.
        val colorVal = (selectedSingleColor ?: selectedPalette)?.name ?: ""
        val palletVal = selectedPalette?.key ?: ""
        val colorKey = selectedSingleColor?.key ?: ""

        // Repeats the button's conditions on the values actually used, so a blank name or a
        // missing choice stops here.
        if (brandName.isEmpty() || styleVal.isEmpty() || colorVal.isEmpty()) {
            Toast.makeText(this, "Please fill in all options", Toast.LENGTH_SHORT).show()
            return
        }

        val highlightColor = "#4ADE9E"
        // Only the brand name is HTML-escaped, so "A&B" becomes "A&amp;B"; the style and color
        // names go in as they are.
        val prompt =
            "Create a <b><font color=\"$highlightColor\">$styleVal</font></b> logo for \"" +
                "<b><font color=\"$highlightColor\">${TextUtils.htmlEncode(brandName)}</font></b>\" using " +
                "<b><font color=\"$highlightColor\">$colorVal</font></b> palette."

        // Missing extras fall back to an empty model and the "home" source.
        val model = intent.getStringExtra("bot_model") ?: ""
        val makerSourceLegacy = intent.getStringExtra("maker_source") ?: "home"

        ChatAnalytics.makerGenerate(
            makerType = "logo",
            source = makerSourceLegacy,
            styleKey = selectedStyle?.key ?: "",
            paletteKey = selectedPalette?.key ?: "",
            colorType = if (selectedSingleColor != null) "single" else "palette",
        )

        // The palette key and the single color key are passed separately, and one of them is
        // empty. finish then removes this screen from the back stack.
        navigationManager.gotoNewChat(
            botModel = model,
            from = "logo_maker",
            prompt = prompt,
            tattooStyle = selectedStyle?.key ?: "",
            tattooPalette = palletVal,
            logoBrandName = brandName,
            logoColor = colorKey,
            makerSource = makerSourceLegacy,
        )
        finish()
    }
}
