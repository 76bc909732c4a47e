/*
 * Shows the feature list as a bottom sheet. onCreateView inflates the binding and builds the
 * adapter with a listener that turns each tap into an analytics event and an activity launch, then
 * fills it from Config.listFeatures. onViewCreated expands the sheet to 86% of the screen height.
 * onDestroyView empties the adapter and drops the binding, so binding can only be used between
 * onCreateView and onDestroyView.
 */
package com.example.cca.views.Home.MoreFeature

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.example.cca.databinding.FragmentMoreFeatureBinding
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.model.MoreFeatureModel
import com.example.cca.views.Home.MoreFeature.Edit.EditActivity
import com.example.cca.views.Home.MoreFeature.Tutorial.TutorialActivity
import com.example.cca.views.IAP.IAPImageActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import unnamed.screenSize

class MoreFeatureFragment: BottomSheetDialogFragment() {


    private lateinit var _adapter: MoreFeatureAdapter
    private var _binding: FragmentMoreFeatureBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because it asserts that the
     * nullable backing field is set.
     */
    private val binding get() = _binding!!
    private val TAG = this::class.java.name

    private fun bind(){
    }
    /**
     * Feature taps and prompt-image taps both end here: the activity is started from the host
     * activity, then the sheet is closed.
     */
    private fun gotoEdit(item: MoreFeatureModel) {
        val intent = Intent(requireActivity(), EditActivity::class.java)
        val bundle = Bundle()
        intent.putExtras(bundle)
        requireActivity().startActivity(intent)
        dialog?.dismiss()
    }

    private fun setupUI() {
        val _listener = object : MoreFeatureListener {
            override fun didSelectedFeature(item: MoreFeatureModel) {
                // The item's title is logged as the button name, so each feature is logged
                // separately.
                ChatAnalytics.clickButton(item.title)
                gotoEdit(item)
            }

            // Like gotoEdit, this closes the sheet after the launch, while the tutorial launch
            // below leaves it open.
            override fun didSelectedIAP() {
                val intent = Intent(requireActivity(), IAPImageActivity::class.java)
                requireActivity().startActivity(intent)
                dialog?.dismiss()
            }

            override fun didSelectedImage(item: MoreFeatureModel) {
                ChatAnalytics.clickButton("prompt_image")
                gotoEdit(item)
            }

            override fun didSelectedTutorial() {
                ChatAnalytics.clickButton("prompt_image_tutorial")
                val intent = Intent(requireActivity(), TutorialActivity::class.java)
                requireActivity().startActivity(intent)
            }
        }

        // Kept in a field so the span lookup and onDestroyView can reach the same adapter.
        _adapter = MoreFeatureAdapter(_listener, requireContext())
        // Items of type 0 take one column; all other types span the full width.
        val gridLayoutManager = GridLayoutManager(requireContext(), 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // For example, the types [3, 0, 0, 0, 1] lay out as a full-width header, a row of
                // two tiles, one tile alone, and then the type 1 row, which does not fit beside
                // that tile and starts a new line.
                return if (_adapter.getItemViewType(position) == 0) {
                    1
                } else {
                    2
                }
            }
        }
        binding.listView.layoutManager = gridLayoutManager
        binding.listView.adapter = _adapter
        // Passes the shared Config list directly, so the adapter reads that same list.
        _adapter.setContent(Config.listFeatures)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMoreFeatureBinding.inflate(inflater, container, false)
        // setupUI must run after the binding is inflated because it sets up binding.listView.
        setupUI()
        bind()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Replaces the adapter's reference with a new empty list, which leaves Config.listFeatures
        // itself unchanged.
        _adapter.setContent(arrayListOf())
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast relies on BottomSheetDialogFragment creating a BottomSheetDialog by default.
        val dialog = dialog as BottomSheetDialog
        val behavior = dialog.behavior
        // Opens fully, and with skipCollapsed set, dragging the sheet down hides it instead of
        // leaving it in the collapsed state.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true
        val layoutParams = binding.root.layoutParams
        val s = screenSize(requireActivity())
        // Index 1 of screenSize's result is scaled by 0.86 and truncated, so 2000 becomes 1720.
        layoutParams.height = (s[1] * 0.86).toInt()
        binding.root.layoutParams = layoutParams
        binding.root.requestLayout()
    }
}
