/*
 * Shows a bottom sheet of feature buttons and reports the tapped one to a MenuFeatureInterface,
 * then closes itself. A caller builds it through newInstance, which stores the listener.
 * onCreateView inflates the binding and runs setupUI, which labels the camera, photo and file rows
 * and wires each button to one listener method followed by dismiss. onViewCreated opens the sheet
 * fully expanded, and onDestroyView clears the binding when the view is torn down.
 */
package com.example.cca.view_ver_2.home.menu_feature

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.cca.R
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.FragmentMenuFeatureNewBinding
import com.example.cca.manager.AppPreferences
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MenuFeatureNewFragment: BottomSheetDialogFragment() {

    private val TAG = this.javaClass.name

    private var _binding: FragmentMenuFeatureNewBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it after _binding is cleared
     * throws.
     */
    private val binding get() = _binding!!

    /**
     * Set only through newInstance; when null, taps still dismiss the sheet but notify no one.
     */
    private var listener: MenuFeatureInterface? = null

    private fun setupUI() {
        val strUseWithGemini = getString(R.string.use_with_gemini)
        val strGemini = SpannableStringBuilder(strUseWithGemini)
        // Shrinks the whole suffix to 65% of the surrounding text size; the same styled builder is
        // appended to all three labels below.
        strGemini.setSpan(RelativeSizeSpan(0.65f), 0, strGemini.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val strCamera = SpannableStringBuilder()
            .append(getString(R.string.camera))
            .append(strGemini)
        binding.lblCamera.text = strCamera

        val strPhoto = SpannableStringBuilder()
            .append(getString(R.string.photos))
            .append(strGemini)
        binding.lblPhoto.text = strPhoto

        val strFile = SpannableStringBuilder()
            .append(getString(R.string.files))
            .append(strGemini)
        binding.lblFile.text = strFile

        // Pro badges are hidden once a purchase is recorded; INVISIBLE keeps the space they take
        // in the layout.
        binding.imgProCamera.visibility = if (AppPreferences.isPurchased) View.INVISIBLE else View.VISIBLE
        binding.imgProGallery.visibility = if (AppPreferences.isPurchased) View.INVISIBLE else View.VISIBLE

        // Each button notifies the listener first, then closes the sheet.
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

        binding.btnFileGemini.safeSetOnClickListener {
            listener?.didSelectedFile()
            dismiss()
        }


    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMenuFeatureNewBinding.inflate(inflater, container, false)
        setupUI()
        bind()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as BottomSheetDialog).run {
            // Opens straight at full height, and skipCollapsed makes a downward drag hide the
            // sheet instead of stopping at the collapsed state.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
        }
    }

    private fun bind(){

    }

    companion object {
        /**
         * The listener can only be supplied here, so this is how the sheet is meant to be created.
         */
        fun newInstance(listener: MenuFeatureInterface) =
            MenuFeatureNewFragment().apply {
                this.listener = listener
            }
    }
}
