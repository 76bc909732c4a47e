/*
 * Shows a full-screen, untitled dialog that inflates the popup layout, checks its required child
 * views in a fixed order and wraps them in a HistoryBinding. The unlock title is built by
 * formatting dynamicText into a string resource and rendering it as HTML. Two click targets get
 * PopupClickHandler instances in modes 0 and 1. Once the view exists, onViewCreated resizes the
 * root to 90% and 75% of the values d.E returns at indexes 0 and 1. activityHolder and dynamicText
 * are read during these callbacks, so both should be set before the dialog is shown.
 */
package app.iap.popup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import android.app.Dialog
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.d
import app.iap.DialogListener
import app.ui.binding.HistoryBinding
import common.ViewClickHelper
import com.example.cca.R

class IapDialogFragment : DialogFragment() {
    var binding: HistoryBinding? = null
    /**
     * Read by PopupClickHandler on each click; while it is null, clicks record analytics but close
     * nothing and start no purchase.
     */
    var activityHolder: DialogListener? = null
    /**
     * Formatted into the title only once, in onCreateView, so changing it afterwards does not
     * update the shown text.
     */
    var dynamicText:String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog)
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
        val view = inflater.inflate(R.layout.fragment_popup_iap_new1, container, false)
        // Id of the first required child view that could not be found
        var missingId = R.id.aniLottie
        if (ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.aniLottie) != null) {
            // Each id is assigned just before its lookup, so when a lookup returns null the
            // fall-through throw names that exact view; for example, a missing btnDismiss leaves
            // missingId at R.id.btnDismiss.
            missingId = R.id.btnContinue
            val btnContinue = ViewBindings.findChildViewById<CardView>(view, R.id.btnContinue)
            if (btnContinue != null) {
                missingId = R.id.btnDismiss
                val btnDismiss = ViewBindings.findChildViewById<AppCompatImageButton>(view, R.id.btnDismiss)
                if (btnDismiss != null) {
                    missingId = R.id.lblSubDes
                    val lblSubDes = ViewBindings.findChildViewById<TextView>(view, R.id.lblSubDes)
                    if (lblSubDes != null) {
                        missingId = R.id.lblSubTitle
                        val lblSubTitle = ViewBindings.findChildViewById<TextView>(view, R.id.lblSubTitle)
                        if (lblSubTitle != null) {
                            missingId = R.id.lblTitleUnlock
                            val lblTitleUnlock = ViewBindings.findChildViewById<TextView>(view, R.id.lblTitleUnlock)
                            if (lblTitleUnlock != null) {
                                missingId = R.id.viewBenefitNewPrice
                                val viewBenefitNewPrice =
                                    ViewBindings.findChildViewById<LinearLayout>(view, R.id.viewBenefitNewPrice)
                                if (viewBenefitNewPrice != null) {
                                    // The cast requires the layout root to be a ConstraintLayout;
                                    // any other root type throws ClassCastException here.
                                    binding = HistoryBinding(
                                        view as ConstraintLayout,
                                        btnContinue,
                                        btnDismiss,
                                        lblSubDes,
                                        lblSubTitle,
                                        lblTitleUnlock,
                                        viewBenefitNewPrice
                                    )

                                    // dynamicText fills the format argument of the resource, and
                                    // the result is parsed as HTML so markup in the resource shows
                                    // as styled text.
                                    val unlockText = String.format(getString(R.string.iap_new_1_week),dynamicText)
                                    val unlockTitle = HtmlCompat.fromHtml(unlockText,HtmlCompat.FROM_HTML_MODE_COMPACT)
                                    (binding?.inputField as TextView?)?.text = unlockTitle
                                    (binding?.actionButton as AppCompatImageButton?)?.let {
                                        // Mode 0 runs the dismiss path in PopupClickHandler; the
                                        // mode 1 handler below runs the purchase path.
                                        ViewClickHelper.set(it, PopupClickHandler(this, 0))
                                    }
                                    (binding?.toolbar as CardView?)?.let {
                                        ViewClickHelper.set(it, PopupClickHandler(this, 1))
                                    }
                                    return binding?.rootLayout
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val params = binding?.rootLayout?.layoutParams
        // Height and width are scaled separately; for example, values of 1080 at index 0 and 2400
        // at index 1 give a width of 972 and a height of 1800. If binding is null, params is null
        // and nothing is resized.
        params?.height = (d.E(requireActivity())[1] * 0.75).toInt()
        params?.width = (d.E(requireActivity())[0] * 0.9).toInt()

        binding?.rootLayout?.layoutParams = params
        binding?.rootLayout?.requestLayout()
    }
}
