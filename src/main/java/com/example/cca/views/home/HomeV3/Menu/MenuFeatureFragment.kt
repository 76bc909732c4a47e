/*
 * Shows a bottom sheet menu with four feature buttons and reports the chosen one to a
 * MenuFeatureInterface listener. The listener is only set through newInstance. onCreateView
 * inflates the binding, styles the camera and photo labels, and wires each button to call its
 * listener method and then dismiss the sheet. onViewCreated then forces the sheet fully open. The
 * binding exists from onCreateView until onDestroyView clears it, so binding may only be read in
 * that window.
 */
package com.example.cca.views.Home.HomeV3.Menu

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.cca.R
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.FragmentMenuFeatureBinding
import com.example.cca.manager.AppPreferences
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MenuFeatureFragment : BottomSheetDialogFragment() {

    private val TAG = this::class.java.name
    private var _binding : FragmentMenuFeatureBinding? = null
    private var listener : MenuFeatureInterface? = null
    /**
     * Non-null access to _binding; it throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    private fun bind() {
    }

    private fun setupUI() {
        // Builds the label as a bold feature name followed by the use_with_gemini text at 65%
        // size. append with a span returns the same builder, so the assigned text holds both
        // parts.
        val targetCamera = SpannableStringBuilder()
        targetCamera.append(
            getString(R.string.camera),
            StyleSpan(Typeface.BOLD),
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.lblCamera.text = targetCamera.append(
            getString(R.string.use_with_gemini),
            RelativeSizeSpan(0.65f),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val targetPhotos = SpannableStringBuilder()
        targetPhotos.append(
            getString(R.string.photos),
            StyleSpan(Typeface.BOLD),
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.lblPhoto.text = targetPhotos.append(
            getString(R.string.use_with_gemini),
            RelativeSizeSpan(0.65f),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Both lines show the pro badge only when nothing is purchased, and INVISIBLE keeps the
        // badge's space in the layout.
        binding.imgProCamera.visibility = if(AppPreferences.isPurchased) View.INVISIBLE else View.VISIBLE
        binding.imgProGallery.visibility = if(!AppPreferences.isPurchased) View.VISIBLE else View.INVISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMenuFeatureBinding.inflate(
            inflater,
            container,
            false
        )

        setupUI()
        bind()
        // Each handler notifies the listener before dismissing, so the callback runs while the
        // sheet is still attached; a null listener just closes the sheet.
        binding.btnPromptToImage.safeSetOnClickListener {
            listener?.didSelectedTextToImage()
            dismiss()
        }

        binding.btnTutorialTxtToImg.safeSetOnClickListener {
            listener?.didSelectedTutorial()
            dismiss()
        }
        binding.btnGalleryGemini.safeSetOnClickListener {
            listener?.didSelectedGallery()
            dismiss()
        }
        binding.btnCameraGemini.safeSetOnClickListener {
            listener?.didSelectedCamera()
            dismiss()
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no views after they are destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog is created by BottomSheetDialogFragment, which is why this cast holds.
        // Opening expanded with skipCollapsed means dragging down hides the sheet instead of
        // stopping at a peek height.
        val bottomSheetDialog = dialog as BottomSheetDialog
        val behavior = bottomSheetDialog.behavior
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true
    }

    companion object {
        /**
         * Assigns the listener on the new instance directly rather than through fragment
         * arguments.
         */
        fun newInstance(listener: MenuFeatureInterface) = MenuFeatureFragment().apply {
            this.listener = listener
        }
    }

}
