/*
 * Shows a full-screen, untitled rating dialog that back press cannot close, and reports which of
 * its two buttons was tapped to an optional listener the host assigns after newInstance. onCreate
 * picks the theme, onCreateDialog builds the dialog with it, and onCreateView inflates the layout
 * and wires the buttons.
 */
package com.example.cca.manager

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.example.cca.R
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.FragmentDiaLogRatingBinding

class DiaLogRatingFragment : DialogFragment() {

    /**
     * Null until onCreateView inflates the layout, so setUpView only has views to wire after that.
     */
    private var binding: FragmentDiaLogRatingBinding? = null
    var listener: DialogRateFragmentInterface? = null

    companion object {
        fun newInstance(): DiaLogRatingFragment {
            return DiaLogRatingFragment()
        }

    }

    private fun setUpView() {
        binding?.apply {
            btnRate?.safeSetOnClickListener {
                // The dialog is dismissed before the listener runs, and this call does not fail if
                // state was already saved.
                dismissAllowingStateLoss()
                listener?.onClickedRating()
            }

            btnDismiss?.safeSetOnClickListener {
                dismissAllowingStateLoss()
                listener?.onClickedDismiss()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onCreateDialog, which reads the chosen theme.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog)
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back press is ignored so the dialog can only be closed via its buttons
        return object :
            Dialog(requireActivity(), theme) {
            override fun onBackPressed() {
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDiaLogRatingBinding.inflate(inflater, container, false)
        // This must follow the inflate, or binding is still null and neither button gets a
        // handler.
        setUpView()
        return binding?.root
    }


}
