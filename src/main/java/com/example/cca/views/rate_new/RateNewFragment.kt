/*
 * Shows a rating bottom sheet that opens fully expanded and reports the user's star choice. The
 * rating bar keeps the chosen value. The rate button sends that value to analytics and calls the
 * listener's rating callback only at four stars or more. The dismiss button calls the listener's
 * dismiss callback. Every dismissal, by button or otherwise, records in preferences whether the
 * last value reached four.
 */
package com.example.cca.views.rate_new

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.cca.databinding.FragmentRateNewBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.thirdparty.safeSetOnClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class RateNewFragment : BottomSheetDialogFragment() {
    private var binding: FragmentRateNewBinding? = null
    var listener: RateNewInterface? = null
    /**
     * Last value from the rating bar; it stays 0 until the user changes it, so closing without
     * rating stores false.
     */
    private var valueRate: Float = 0f

    companion object {
        fun newInstance(
            listener: RateNewInterface,
        ): RateNewFragment {
            return RateNewFragment().apply {
                this.listener = listener
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog =
            super.onCreateDialog(savedInstanceState)
        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRateNewBinding.inflate(inflater, container, false)
        setUpView()
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast holds because onCreateDialog returns the BottomSheetDialog built by the
        // superclass unchanged.
        val bottomSheetBehavior = (dialog as BottomSheetDialog).behavior
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Together with the expanded start, this makes a downward drag hide the sheet instead of
        // stopping at peek height.
        bottomSheetBehavior.skipCollapsed = true
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        Log.e(tag, "onDismiss called !!!")
        // For example, a rating of 3.5 stores false and 4 stores true.
        AppPreferences.setRate5Star(valueRate >= 4f)
    }

    private fun setUpView() {
        binding?.btnRate?.safeSetOnClickListener {
            dismissAllowingStateLoss()
            ChatAnalytics.ratingSend(valueRate)
            // Ratings below four are still logged but never reach the listener.
            if (valueRate >= 4f) {
                listener?.onClickedRating()
            }
        }

        binding?.btnDismiss?.safeSetOnClickListener {
            dismissAllowingStateLoss()
            listener?.onClickedDismiss()
        }

        // The rate button is only usable once a non-zero rating is chosen
        binding?.rating?.setOnRatingBarChangeListener { ratingBar, rate, fromUser ->
            valueRate = rate
            binding?.btnRate?.isEnabled = rate != 0f
            binding?.btnRate?.isSelected = rate != 0f
        }

    }



}
