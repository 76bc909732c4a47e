/*
 * Shows a full-screen, untitled rating dialog whose layout comes from a view binding and reports
 * the user's choice through a RateFragmentInterface listener. The host creates it with
 * newInstance, sets the public listener field, and shows it. The view is inflated in onCreateView,
 * which then wires the three buttons. Each button closes the dialog before calling the listener,
 * so the host reacts after dismissal has been requested. The listener is a plain field, so a
 * dialog the system recreates has none until the host sets it again.
 */
package com.example.cca.views.Rate

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.example.cca.R
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.FragmentRatingBinding

class RatingFragment : DialogFragment() {
    private var binding: FragmentRatingBinding? = null
    var listener: RateFragmentInterface? = null
    companion object {
        fun newInstance(): RatingFragment {
            return RatingFragment()
        }
    }

    /*
    ==========================================================================================
                                                    EVENT lifecycle
    ==========================================================================================
     */
    //MARK: LIFECYCLE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before onCreateDialog builds the dialog, or the
        // full-screen theme and title removal would not apply.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to the container, since the dialog attaches the returned root itself;
        // setUpView runs after this because every listener it adds goes through the binding.
        binding = FragmentRatingBinding.inflate(inflater, container, false)
        setUpView()
        return binding?.root
    }

    /*
    ==========================================================================================
                                                    EVENT Function
    ==========================================================================================
     */
    //MARK: Function
    private fun setUpView() {
        // dismissAllowingStateLoss still closes the dialog if the host's state was already saved,
        // rather than throwing; with no listener set, a tap only closes the dialog.
        binding?.btnRate?.safeSetOnClickListener {
            dismissAllowingStateLoss()
            listener?.onClickedRating()
        }
        binding?.btnDismiss?.safeSetOnClickListener {
            dismissAllowingStateLoss()
            listener?.onClickedDismiss()
        }

        // The back button reports the same outcome as the dismiss button, so the host cannot tell
        // the two apart.
        binding?.btnBack?.safeSetOnClickListener {
            dismissAllowingStateLoss()
            listener?.onClickedDismiss()
        }

    }
}
