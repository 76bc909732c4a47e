/*
 * A bottom sheet where the user types a brand name and picks a style and either one single color
 * or one palette. It then builds an HTML-highlighted logo prompt, passes it with the chosen keys
 * to onGenerateLogo and dismisses itself. The option lists come from LogoMakerViewModel's
 * LiveData, which observers push into three adapters, while a loading flag swaps a shimmer
 * placeholder for the option area. The choices live in three nullable fields, and
 * checkGenerateButtonState reads them after every change to decide whether Generate is enabled.
 */
package com.example.cca.views.logo

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.cca.databinding.ActivityLogoMakerBinding
import com.example.cca.manager.ChatAnalytics
import com.example.cca.model.network_model.TattooPaletteModel
import com.example.cca.model.network_model.TattooStyleModel
import com.example.cca.views.tattoo.TattooPaletteAdapter
import com.example.cca.views.tattoo.TattooStyleAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class LogoMakerBottomSheetFragment : BottomSheetDialogFragment() {

    private var _binding: ActivityLogoMakerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    
    private val viewModel: LogoMakerViewModel by viewModels()
    
    // Callback
    var onGenerateLogo: ((prompt: String, styleKey: String, paletteKey: String, singleColorKey: String, brandName: String) -> Unit)? = null

    /**
     * Assigned in setupAdapters. paletteAdapter is also replaced each time a single color is
     * picked.
     */
    private lateinit var styleAdapter: TattooStyleAdapter
    private lateinit var singleColorAdapter: LogoSingleColorAdapter
    private lateinit var paletteAdapter: TattooPaletteAdapter

    /**
     * Null means nothing is chosen yet. The two color fields are kept mutually exclusive by the
     * click handlers, so at most one of them is non-null.
     */
    private var selectedStyle: TattooStyleModel? = null
    private var selectedSingleColor: TattooPaletteModel? = null
    private var selectedPalette: TattooPaletteModel? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast relies on BottomSheetDialogFragment creating a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { it ->
            val bottomSheet = (it as BottomSheetDialog).findViewById<View?>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let { sheet ->
                val behavior = BottomSheetBehavior.from(sheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // With skipCollapsed set, dragging the expanded sheet down hides it instead of
                // stopping at the collapsed height.
                behavior.skipCollapsed = true
                val displayMetrics = Resources.getSystem().displayMetrics
                val screenHeight = displayMetrics.heightPixels
                val layoutParams = sheet.layoutParams
                // Uses the full display height, not the window height: a 2400 px screen gives a
                // 1800 px sheet.
                layoutParams.height = (screenHeight * 0.75).toInt()
                sheet.layoutParams = layoutParams
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ActivityLogoMakerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Style as BottomSheet
        binding.root.background = ContextCompat.getDrawable(requireContext(), com.example.cca.R.drawable.bg_bottom_sheet_rounded)
        // The back button is hidden in this sheet.
        binding.btnBack.visibility = View.GONE
        
        // Center Title
        val titleParams = binding.tvTitle.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
        // Pins the title to both parent edges and unsets startToEnd, removing its old anchor so
        // that it centers.
        titleParams.startToStart = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
        titleParams.endToEnd = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
        titleParams.startToEnd = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.UNSET
        binding.tvTitle.layoutParams = titleParams

        // Adapters must exist before the observers run, because every observer calls submitList on
        // them.
        setupAdapters()
        setupListeners()
        observeViewModel()
        
        ChatAnalytics.makerView("logo", "new_chat")
        
        // Runs after the observers are registered, so the fetched lists and the loading state
        // reach the UI.
        viewModel.fetchLogoOptions()
        
        // Nothing is selected at this point, so this starts Generate disabled and dimmed.
        checkGenerateButtonState()
    }

    private fun setupAdapters() {
        // Styles
        styleAdapter = TattooStyleAdapter(
            { style ->
                selectedStyle = style
                checkGenerateButtonState()
            },
            { }
        )
        // Three styles per row. An item of type VIEW_TYPE_LESS spans all three columns and takes a
        // full row.
        val styleLayoutManager = GridLayoutManager(requireContext(), 3)
        styleLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (styleAdapter.getItemViewType(position) == TattooStyleAdapter.VIEW_TYPE_LESS) 3 else 1
            }
        }
        binding.rvStyles.layoutManager = styleLayoutManager
        binding.rvStyles.adapter = styleAdapter

        // Single Colors
        singleColorAdapter = LogoSingleColorAdapter { color ->
            selectedSingleColor = color
            selectedPalette = null // Mutually exclusive selection
            // Falls back to an empty list if the palettes have not loaded yet.
            val palettes = viewModel.palettes.value ?: emptyList()
            // The fresh adapter has no list and no highlighted palette, so the current palettes
            // are resubmitted right after it.
            setupPaletteAdapter() // Re-initialize to clear the palette selection
            paletteAdapter.submitList(palettes)
            checkGenerateButtonState()
        }
        binding.rvSingleColors.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvSingleColors.adapter = singleColorAdapter

        // Palettes
        setupPaletteAdapter()
        binding.rvPalettes.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvPalettes.adapter = paletteAdapter
    }

    private fun setupPaletteAdapter() {
        // A palette tap clears the single-color choice both in state and in the single-color
        // adapter's highlight. This keeps the two mutually exclusive from this side.
        paletteAdapter = TattooPaletteAdapter(false) { palette ->
            selectedPalette = palette
            selectedSingleColor = null
            singleColorAdapter.clearSelection()
            checkGenerateButtonState()
        }
        binding.rvPalettes.adapter = paletteAdapter
    }

    private fun setupListeners() {
        binding.etBrandName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Re-checks readiness on every edit, so clearing the name disables Generate at once.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkGenerateButtonState()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.btnGenerate.setOnClickListener {
            generatePromptAndReturn()
        }
    }

    private fun observeViewModel() {
        // These observers are bound to viewLifecycleOwner, so they stop together with the binding
        // they touch.
        viewModel.styles.observe(viewLifecycleOwner) { styles ->
            styleAdapter.submitList(styles)
        }
        viewModel.singleColors.observe(viewLifecycleOwner) { colors ->
            singleColorAdapter.submitList(colors)
        }
        viewModel.palettes.observe(viewLifecycleOwner) { palettes ->
            paletteAdapter.submitList(palettes)
        }
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                binding.shimmerOptions.startShimmer()
                binding.shimmerOptions.visibility = View.VISIBLE
                binding.llContentOptions.visibility = View.GONE
            } else {
                binding.shimmerOptions.stopShimmer()
                binding.shimmerOptions.visibility = View.GONE
                binding.llContentOptions.visibility = View.VISIBLE
            }
        }
        viewModel.error.observe(viewLifecycleOwner) { error ->
            if (error.isNotEmpty()) {
                ChatAnalytics.makerOptionsFailed("logo", error)
                Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun checkGenerateButtonState() {
        // A name of only whitespace does not count.
        val hasName = binding.etBrandName.text.toString().trim().isNotEmpty()
        val hasStyle = selectedStyle != null
        val hasColor = selectedSingleColor != null || selectedPalette != null
        
        val isReady = hasName && hasStyle && hasColor
        binding.btnGenerate.isEnabled = isReady
        // A disabled button is drawn at half opacity.
        binding.btnGenerate.alpha = if (isReady) 1.0f else 0.5f
    }

    private fun generatePromptAndReturn() {
        val brandName = binding.etBrandName.text.toString().trim()
        val styleName = selectedStyle?.name ?: ""
        // Uses the single color's name when one is set, otherwise the palette's name.
        val colorName = (if (selectedSingleColor != null) selectedSingleColor?.name else selectedPalette?.name) ?: ""
        val paletteKey = selectedPalette?.key ?: ""
        val singleColorKey = selectedSingleColor?.key ?: ""
        val styleKey = selectedStyle?.key ?: ""
        
        // The button's enabled state already requires these choices, but this also rejects a
        // picked style or color whose name is empty.
        if (brandName.isEmpty() || styleName.isEmpty() || colorName.isEmpty()) {
            android.widget.Toast.makeText(requireContext(), "Please fill in all options", android.widget.Toast.LENGTH_SHORT).show()
            return
        }
        
        // Only the typed brand name is HTML-escaped, for example "A&B" becomes "A&amp;B". The
        // style and color names are inserted unescaped.
        val highlightedBrand = "<b><font color=\"#4ADE9E\">${TextUtils.htmlEncode(brandName)}</font></b>"
        val highlightedStyle = "<b><font color=\"#4ADE9E\">$styleName</font></b>"
        val highlightedColor = "<b><font color=\"#4ADE9E\">$colorName</font></b>"

        // Style "Minimal", brand "Acme" and color "Ocean" produce "Create a <b>…Minimal…</b> logo
        // for "<b>…Acme…</b>" using <b>…Ocean…</b> palette."
        val promptText = "Create a $highlightedStyle logo for \"$highlightedBrand\" using $highlightedColor palette."

        // colorType is "single" when a single color is chosen and "palette" otherwise.
        ChatAnalytics.makerGenerate(
            makerType = "logo",
            source = "new_chat",
            styleKey = styleKey,
            paletteKey = paletteKey,
            colorType = if (selectedSingleColor != null) "single" else "palette"
        )

        // brandName is passed trimmed and unescaped. The key of whichever color option was not
        // chosen arrives as an empty string. If no callback is set, the sheet still dismisses and
        // the result is lost.
        onGenerateLogo?.invoke(promptText, styleKey, paletteKey, singleColorKey, brandName)
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view hierarchy is not kept alive by the
        // fragment.
        _binding = null
    }
}
