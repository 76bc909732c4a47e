/*
 * Bottom sheet that lets the user flag a generated image under one of three categories.
 * newInstance attaches the listener. onCreateView inflates the layout and wires the buttons, and
 * onViewCreated then opens the sheet fully expanded. Each button reports its numeric code to the
 * listener and then dismisses the sheet.
 */
package com.example.cca.views.new_chat.gen_image

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.cca.databinding.FragmentReportGenImageBinding
import com.example.cca.thirdparty.safeSetOnClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ReportGenImageFragment : BottomSheetDialogFragment() {
    companion object {
        /**
         * The listener lives only in this instance's property, so a fragment recreated by the
         * system from its class has a null listener, and clicks then only dismiss.
         */
        fun newInstance(listener: ReportGenImageInterface): ReportGenImageFragment {
            val reportFragment = ReportGenImageFragment()
            reportFragment.listener = listener
            return reportFragment
        }
    }

    private var binding: FragmentReportGenImageBinding? = null
    var listener: ReportGenImageInterface? = null

    /**
     * Returns the base dialog unchanged; the cast in onViewCreated depends on it being a
     * BottomSheetDialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentReportGenImageBinding.inflate(inflater, container, false)
        // Wiring runs right after inflation, so binding is already set for every button lookup.
        setUpView()
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialog = dialog as BottomSheetDialog
        val bottomSheet = dialog.behavior
        bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
        // With skipCollapsed set, dragging down hides the sheet instead of stopping at the peek
        // height.
        bottomSheet.skipCollapsed = true
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        Log.e(this.tag, "onDismiss called !!!" )
    }

    /**
     * Codes are 0 for offensive, 1 for violence and 2 for sexual. The listener is told before
     * dismiss, so the code is delivered even though the sheet then closes.
     */
    private fun setUpView() {
        binding?.btnOffensive?.let { view ->
            view.safeSetOnClickListener {
                listener?.onClickedFlag(0)
                dismiss()
            }
        }
        binding?.btnViolence?.let { btnViolence ->
            btnViolence.safeSetOnClickListener {
                listener?.onClickedFlag(1)
                dismiss()
            }
        }
        binding?.btnSexual?.let { btnSexual ->
            btnSexual.safeSetOnClickListener {
                listener?.onClickedFlag(2)
                dismiss()
            }
        }
    }
}
