/*
 * Shows a dialog offering the weekly subscription. newInstance stores the weekly price.
 * onCreateView inflates the layout, puts that price into the subtitle and wires the two buttons.
 * onViewCreated resizes the root to a fraction of the screen. Button taps log analytics and
 * delegate to listener, which the host sets; if it is null, taps only log.
 */
package com.example.cca.views.IAP.Popup

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment

import com.example.cca.R
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.FragmentPopupIapNew1Binding
import com.example.cca.manager.ChatAnalytics

import unnamed.screenSize

class PopupIapNew1Fragment : DialogFragment() {
    private val TAG: String = this.javaClass.name
    private var binding: FragmentPopupIapNew1Binding? = null
    var listener: PopupIapNew1FragmentInterface? = null
    private var priceSubWeekly = ""


    private fun bind() {
        binding?.btnDismiss?.safeSetOnClickListener {
            ChatAnalytics.clickButton("dismiss_PopupIapNew1")
            ChatAnalytics.cancelIap()
            // Dismiss records both a button click and an IAP cancel before handing control to the
            // host.
            listener?.finishAction()
        }

        binding?.btnContinue?.safeSetOnClickListener {
            ChatAnalytics.send("weekly_sub_popup_iap_new_1_click")
            listener?.continueAction()
        }
    }
    private fun setUpView() {
        // The resource is a format pattern with a placeholder for the price. It may carry HTML
        // markup, which fromHtml turns into styled text after the price is inserted.
        val string = getString(R.string.iap_new_1_week)
        val formattedString = String.format(string,priceSubWeekly)
        val styledText = HtmlCompat.fromHtml(formattedString,HtmlCompat.FROM_HTML_MODE_COMPACT)
        binding?.lblSubTitle?.text = styledText
    }

    companion object {
        /**
         * The price is inserted verbatim, so it should already be formatted for display.
         */
        fun newInstance(priceSubWeekly: String): PopupIapNew1Fragment {
            val fragment = PopupIapNew1Fragment()
            fragment.priceSubWeekly = priceSubWeekly
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, for the title-less FullScreenDialog
        // theme to apply.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentPopupIapNew1Binding.inflate(inflater, container, false)
        setUpView()
        bind()
        return binding?.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val params = binding?.root?.layoutParams

        // Popup takes 75% of the screen height and 90% of its width
        params?.height = (requireActivity().screenSize()[1] * 0.75).toInt()

        // On a 1080 by 2400 screen this gives 972 wide and 1800 tall, with screenSize indexed
        // width first and height second.
        params?.width = (requireActivity().screenSize()[0] * 0.9).toInt()

        binding?.root?.layoutParams = params
        // Forces a new measure pass so the changed size takes effect.
        binding?.root?.requestLayout()
    }
}
