/*
 * Shows a bottom sheet with buy-points and cancel buttons. Both buttons dismiss the sheet, and buy
 * then runs the callback set by newInstance.
 */
package com.example.cca.views.ai_battle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.cca.databinding.DialogInsufficientPointsBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class InsufficientPointsBottomSheet : BottomSheetDialogFragment() {

    private var binding: DialogInsufficientPointsBinding? = null
    /**
     * The callback is a plain field, not a fragment argument. If the system recreates the
     * fragment, it is null and the buy button only dismisses.
     */
    var onBuyPointsClick: (() -> Unit)? = null

    companion object {
        fun newInstance(onBuyPoints: () -> Unit): InsufficientPointsBottomSheet {
            return InsufficientPointsBottomSheet().apply {
                onBuyPointsClick = onBuyPoints
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // setupActions runs right after inflation, because it reads the buttons through binding.
        binding = DialogInsufficientPointsBinding.inflate(inflater, container, false)
        setupActions()
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Open the BottomSheet fully expanded and skip the collapsed state
        val bottomSheetDialog = dialog as BottomSheetDialog
        val behavior = bottomSheetDialog.behavior
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true
    }

    private fun setupActions() {
        binding?.btnBuyPoints?.setOnClickListener {
            dismiss()
            onBuyPointsClick?.invoke()
        }

        binding?.btnCancel?.setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared here so the fragment does not keep the destroyed view alive.
        binding = null
    }
}
