/*
 * A bottom sheet where the user types a tattoo description and picks a style, a colour palette and
 * a placement from three lists that TattooMakerViewModel loads. When the user generates, it builds
 * an HTML prompt from the display names and passes that prompt, along with the three selected
 * keys, to onGenerateTattoo, then dismisses itself. onViewCreated creates the adapters, listeners
 * and LiveData observers before it asks the view model to fetch options. Each adapter's selection
 * callback saves the choice in a field and calls checkGenerateButtonState. The text watcher calls
 * it too, so the generate button tracks all four inputs. The view binding is valid only between
 * onCreateView and onDestroyView.
 */
package com.example.cca.views.tattoo

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.example.cca.databinding.ActivityTattooMakerBinding
import com.example.cca.manager.ChatAnalytics
import com.example.cca.model.network_model.TattooPaletteModel
import com.example.cca.model.network_model.TattooPositionModel
import com.example.cca.model.network_model.TattooStyleModel
import com.example.cca.thirdparty.safeSetOnClickListener
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class TattooMakerBottomSheetFragment : BottomSheetDialogFragment() {

    private var _binding: ActivityTattooMakerBinding? = null
    /**
     * This throws if read before onCreateView or after onDestroyView, so only view-lifecycle code
     * may use it.
     */
    private val binding get() = _binding!!

    private val viewModel: TattooMakerViewModel by viewModels()

    private lateinit var styleAdapter: TattooStyleAdapter
    private lateinit var paletteAdapter: TattooPaletteAdapter
    private lateinit var positionAdapter: TattooPositionAdapter

    /**
     * These stay null until the user taps an item in the matching adapter. They are plain fields
     * and are never written to savedInstanceState.
     */
    private var selectedStyle: TattooStyleModel? = null
    private var selectedPalette: TattooPaletteModel? = null
    private var selectedPosition: TattooPositionModel? = null

    /**
     * The caller sets this before showing the sheet. If it is still null, generating still logs
     * analytics and dismisses the sheet, but the prompt goes nowhere.
     */
    var onGenerateTattoo: ((description: String, tattooStyle: String, colorPalette: String, placement: String) -> Unit)? =
        null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // This runs once the dialog is shown, when its design_bottom_sheet container can be looked
        // up. If the container is missing, the default sheet behaviour is kept.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheet: View? = dialog.findViewById(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // Expand the sheet and skip the collapsed state
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
                // Set a specific height (70% of the screen) so the background covers it
                val layoutParams = bottomSheet.layoutParams
                // The height comes from the system display metrics, so it is the whole screen and
                // not the window. For example, a 2400 px screen gives a 1680 px sheet.
                val screenHeight = Resources.getSystem().displayMetrics.heightPixels
                layoutParams.height = (screenHeight * 0.7).toInt()
                bottomSheet.layoutParams = layoutParams
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ActivityTattooMakerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Apply rounded background to root view of the fragment
        binding.root.background =
            ContextCompat.getDrawable(requireContext(), com.example.cca.R.drawable.bg_bottom_sheet_rounded)

        // Modify UI for Bottom Sheet
        binding.btnBack.visibility = View.GONE
        // With the back button hidden, the title is centred by anchoring both of its ends to the
        // parent. Clearing startToEnd leaves only the parent anchors on its start side.
        val params = binding.tvTitle.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
        params.startToStart = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
        params.endToEnd = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
        params.startToEnd = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.UNSET
        binding.tvTitle.layoutParams = params

        // Adapters must exist before observeViewModel, because its observers call submitList on
        // these lateinit adapters. The fetch is started last.
        setupAdapters()
        setupListeners()
        observeViewModel()

        ChatAnalytics.makerView("tattoo", "new_chat")

        viewModel.fetchTattooOptions()
    }

    private fun setupAdapters() {
        styleAdapter = TattooStyleAdapter(
            onStyleSelected = { style ->
                selectedStyle = style
                checkGenerateButtonState()
            },
            onMoreLessClicked = {
                // Refresh cached span indexes so full-width items are laid out correctly
                (binding.rvStyles.layoutManager as GridLayoutManager?)?.spanSizeLookup?.invalidateSpanIndexCache()
            }
        )
        val styleLayoutManager = GridLayoutManager(requireContext(), 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // The lookup reads styleAdapter only when layout asks for a span size, and the
                // adapter is assigned above by then. Every other view type takes 1 of the 3 spans,
                // so ordinary styles sit three to a row.
                override fun getSpanSize(position: Int): Int {
                    // View type 2 takes the whole row
                    return if (styleAdapter.getItemViewType(position) == TattooStyleAdapter.VIEW_TYPE_LESS) {
                        3
                    } else {
                        1
                    }
                }
            }
        }
        binding.rvStyles.layoutManager = styleLayoutManager
        binding.rvStyles.adapter = styleAdapter


        paletteAdapter = TattooPaletteAdapter(
            onPaletteSelected = { palette ->
                selectedPalette = palette
                checkGenerateButtonState()
            }
        )
        binding.rvPalettes.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.rvPalettes.adapter = paletteAdapter


        positionAdapter = TattooPositionAdapter(
            onPositionSelected = { position ->
                selectedPosition = position
                checkGenerateButtonState()
            }
        )

        // Two horizontal rows, so placement items are laid out in pairs stacked vertically and
        // scroll sideways.
        binding.rvPositions.layoutManager =
            StaggeredGridLayoutManager(2, RecyclerView.HORIZONTAL)
        binding.rvPositions.adapter = positionAdapter
    }

    private fun setupListeners() {
        binding.btnGenerate.safeSetOnClickListener {
            generatePromptAndReturn()
        }

        // Only afterTextChanged is needed, so the button state is rechecked after every edit,
        // including deletions.
        binding.etDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkGenerateButtonState()
            }
        })

        // Initial button state
        checkGenerateButtonState()
    }

    /**
     * The description is trimmed, so text made only of spaces still leaves the button disabled. A
     * disabled button is drawn at half alpha as a visual cue.
     */
    private fun checkGenerateButtonState() {
        val description = binding.etDescription.text.toString().trim()
        val isEnabled =
            description.isNotEmpty() && selectedStyle != null && selectedPalette != null && selectedPosition != null
        binding.btnGenerate.isEnabled = isEnabled
        binding.btnGenerate.alpha = if (isEnabled) 1.0f else 0.5f
    }

    private fun observeViewModel() {
        viewModel.styles.observe(viewLifecycleOwner) { styles ->
            styleAdapter.submitList(styles)
        }

        viewModel.palettes.observe(viewLifecycleOwner) { palettes ->
            paletteAdapter.submitList(palettes)
        }

        viewModel.positions.observe(viewLifecycleOwner) { positions ->
            positionAdapter.submitList(positions)
        }

        // Content is made INVISIBLE rather than GONE while loading, so it keeps its space and the
        // sheet does not jump when the shimmer is replaced.
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                // Show shimmer, hide content
                binding.shimmerOptions.visibility = View.VISIBLE
                binding.shimmerOptions.startShimmer()
                binding.llContentOptions.visibility = View.INVISIBLE
            } else {
                // Hide shimmer, show actual content
                binding.shimmerOptions.stopShimmer()
                binding.shimmerOptions.visibility = View.GONE
                binding.llContentOptions.visibility = View.VISIBLE
            }
        }

        // An empty string counts as no error. Each non-empty value is both logged and shown as a
        // short toast.
        viewModel.error.observe(viewLifecycleOwner) { error ->
            if (error.isNotEmpty()) {
                ChatAnalytics.makerOptionsFailed("tattoo", error)
                Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun generatePromptAndReturn() {
        val description = binding.etDescription.text.toString().trim()
        val style = selectedStyle?.name ?: ""
        val palette = selectedPalette?.name ?: ""
        val position = selectedPosition?.name ?: ""

        // This repeats the button's enable check as a guard. It also rejects a selected model
        // whose name is an empty string.
        if (description.isEmpty() || style.isEmpty() || palette.isEmpty() || position.isEmpty()) {
            Toast.makeText(
                requireContext(),
                "Please fill in all options",
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Create formatted prompt preview
        val formattedPrompt =
            "Generate a <b><font color=\"#4ADE9E\">$style</font></b> tattoo of <b><font color=\"#4ADE9E\">${description.replace("<", "&lt;")}</font></b> in <b><font color=\"#4ADE9E\">$palette</font></b>, placed on the <b><font color=\"#4ADE9E\">$position</font></b>"
        // The formattedPrompt built above puts the display names into green bold HTML spans. In
        // the description only '<' is escaped to &lt;, so typed text cannot open a tag; the names
        // are inserted as they are.
        val toolType = "tattoo"

        // Analytics records the selected keys, not the display names. Missing selections fall back
        // to empty strings, although the guard above already ensures they are set.
        ChatAnalytics.makerGenerate(
            makerType = toolType,
            source = "new_chat",
            styleKey = selectedStyle?.key ?: "",
            paletteKey = selectedPalette?.key ?: "",
            positionKey = selectedPosition?.key ?: "",
        )

        // The callback receives the HTML preview text and the three keys in the order style,
        // palette, placement. dismiss runs afterwards, so the caller's handler runs while the
        // sheet is still attached.
        onGenerateTattoo?.invoke(
            formattedPrompt,
            selectedStyle?.key ?: "",
            selectedPalette?.key ?: "",
            selectedPosition?.key ?: ""
        )
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding here stops the fragment from holding the destroyed view hierarchy.
        // Any later use of binding would throw.
        _binding = null
    }
}
