/*
 * Shows a bottom sheet where the user picks a star rating and then either sends it or dismisses
 * the sheet. Results go to the RateNewInterface listener set by newInstance. The rating bar's
 * change listener keeps valueRate current and turns the send button on only for a non-zero rating.
 * Both buttons close the sheet, and onDismiss then stores whether the last chosen rating was 4 or
 * higher, whichever way the sheet was closed.
 */
package com.example.cca.view_ver_2.rate_new

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.FragmentRateNewBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class RateNewFragment() : BottomSheetDialogFragment() {
    private var binding: FragmentRateNewBinding? = null
    /**
     * Last rating taken from the bar. It stays 0 until the user touches the bar, so a sheet closed
     * untouched stores no high rating.
     */
    private var valueRate: Float = 0.0f;
    var listener: RateNewInterface? = null

    companion object {
        fun newInstance(listener: RateNewInterface): RateNewFragment {
            return RateNewFragment().apply {
                this.listener = listener
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentRateNewBinding.inflate(inflater, container, false)
        setUpView()
        return binding?.root
    }

    private fun setUpView() {
        binding?.btnRate?.safeSetOnClickListener {
            // Dismissing first runs onDismiss, which saves the preference from valueRate before
            // the rating is logged.
            dismissAllowingStateLoss()
            ChatAnalytics.ratingSend(valueRate)
            // Only ratings of 4 or more reach onClickedRating; for example, 3.5 is logged but not
            // passed on.
            if (valueRate >= 4.0f)
                listener?.onClickedRating()
        }
        binding?.btnDismiss?.safeSetOnClickListener {
            dismissAllowingStateLoss()
            listener?.onClickedDismiss()
        }
        binding?.rating?.setOnRatingBarChangeListener { _, rating, _ ->
            valueRate = rating
            binding?.btnRate?.isEnabled = rating != 0f
            binding?.btnRate?.isSelected = rating != 0f
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        Log.e(this.tag, "onDismiss called !!!")
        AppPreferences.setRate5Star(valueRate >= 4.0f)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet opens fully expanded, and skipCollapsed makes a downward drag hide it instead
        // of stopping at the peek height.
        val dialog = dialog as BottomSheetDialog
        dialog.behavior.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }
    }
}
