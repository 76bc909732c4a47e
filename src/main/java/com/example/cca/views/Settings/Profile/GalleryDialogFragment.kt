/*
 * Shows a bottom sheet with camera and gallery choices. Tapping either choice sends an analytics
 * event, calls the matching method on the listener given to newInstance, and dismisses the sheet.
 * The binding is created in onCreateView, used by setupUI, and cleared in onDestroyView.
 */
package com.example.cca.views.Settings.Profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.FragmentGalleryDialogListDialogBinding
import com.example.cca.manager.ChatAnalytics
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class GalleryDialogFragment : BottomSheetDialogFragment() {
    private var _binding: FragmentGalleryDialogListDialogBinding? = null
    var listener: GalleryDialogInterface? = null
    private val TAG = this.javaClass.name

    // This property is only valid between onCreateView and onDestroyView.

    private fun bind() {

    }

    /**
     * Throws if read while _binding is null, so use it only after inflation in onCreateView and
     * before onDestroyView.
     */
    private val binding get() = _binding!!

    private fun setupUI() {

        binding.btnCamera.safeSetOnClickListener {
            ChatAnalytics.send("camera_action")
            // The listener is optional; with none set, the tap still logs the event and closes the
            // sheet.
            listener?.cameraAction()
            dismiss()
        }
        binding.btnGallery.safeSetOnClickListener {
            ChatAnalytics.send("gallery_action")
            listener?.galleryAction()
            dismiss()
        }


    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentGalleryDialogListDialogBinding.inflate(inflater, container, false)

        // Must follow the inflate call above, because setupUI reads binding.
        setupUI()
        bind()
        return binding.root

    }


    companion object {
        fun newInstance(listener: GalleryDialogInterface): GalleryDialogFragment {
            val fragment = GalleryDialogFragment()

            fragment.listener = listener

            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }
}
