/*
 * Shows a bottom sheet that lets the user pick a camera or gallery image source. Each button
 * dismisses the sheet and then passes "camera" or "gallery" to the onOptionSelected callback,
 * which newInstance sets. Only the camera choice is logged to analytics. The view binding is held
 * only from onCreateView until onDestroyView.
 */
package com.example.cca.views.new_chat.gen_image_template

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.cca.databinding.BottomSheetChooseImageBinding
import com.example.cca.manager.ChatAnalytics
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ChooseImageBottomSheet : BottomSheetDialogFragment() {

    private var _binding: BottomSheetChooseImageBinding? = null
    /**
     * Nullable view, so every access uses ?. and does nothing before onCreateView or after
     * onDestroyView.
     */
    private val binding get() = _binding

    var onOptionSelected: ((String) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = BottomSheetChooseImageBinding.inflate(inflater, container, false)
        // Listeners are attached right after inflation, so both buttons work as soon as the sheet
        // appears.
        setupActions()
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fully expanded
        val bottomSheetDialog = dialog as BottomSheetDialog
        val behavior = bottomSheetDialog.behavior
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // With skipCollapsed set, dragging down hides the sheet instead of stopping at the peek
        // height.
        behavior.skipCollapsed = true
    }

    private fun setupActions() {
        binding?.btnCamera?.setOnClickListener {
            ChatAnalytics.imageTemplateCapture()
            // The sheet is dismissed before the callback runs, so it is already closing when the
            // caller reacts to the choice.
            dismiss()
            onOptionSelected?.invoke("camera")
        }

        binding?.btnGallery?.setOnClickListener {
            dismiss()
            onOptionSelected?.invoke("gallery")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, because the fragment itself can outlive
        // its view.
        _binding = null
    }

    companion object {
        fun newInstance(onOptionSelected: (String) -> Unit): ChooseImageBottomSheet {
            return ChooseImageBottomSheet().apply {
                this.onOptionSelected = onOptionSelected
            }
        }
    }
}
