/*
 * Shows a dialog with a Lottie animation, a description and a cancel button in four modes: plain
 * loading, loading with a cancel callback, error and success. showLoading, showLoadingProgress and
 * showError add the dialog only when it is not already added, then post a short delayed
 * main-thread task that sets the animation and the text and button state. The delay is needed
 * because the view fields are filled only in onViewCreated, after the show transaction runs. The
 * error and success modes close themselves after a delay, while the loading modes stay up until
 * hide is called.
 */
package com.example.cca.views

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.example.cca.R
import com.example.cca.databinding.LoadingLayoutBinding

class LoadingDialog : DialogFragment() {
    private var binding: LoadingLayoutBinding? = null
    private var viewLottie: LottieAnimationView? = null
    private var txtDescription: TextView? = null
    private var btnCancel: Button? = null

    companion object {
        fun newInstance(): LoadingDialog {
            val dialog = LoadingDialog()
            return dialog
        }
    }

    /**
     * Does nothing unless the fragment is added; dismissAllowingStateLoss avoids an exception if
     * state has already been saved.
     */
    fun hide() {
        if (isAdded) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.MyDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LoadingLayoutBinding.inflate(inflater, container, false)
        // Back presses and outside taps cannot close the dialog, so it closes only through hide or
        // the timed dismissals.
        dialog?.setCancelable(false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLottie = view.findViewById(R.id.viewLottie)
        txtDescription = view.findViewById(R.id.txtDescription)
        btnCancel = view.findViewById(R.id.btnCancel)
    }

    fun setText(text: String) {
        binding?.txtDescription?.text = text
    }

    fun showError(fragmentManager: FragmentManager, duration: Long = 2500) {
        if (!isAdded) {
            show(fragmentManager, "")

            // The error animation starts 200 ms after show; until the view exists, the safe calls
            // would silently skip.
            Handler(Looper.getMainLooper()).postDelayed({
                viewLottie?.setAnimation(R.raw.ani_error)
                viewLottie?.playAnimation()
                txtDescription?.text = ""
            }, 200)
            Handler(Looper.getMainLooper()).postDelayed({
                // The dismissal waits until the fragment is resumed, so with the default 2500 ms
                // it runs at 2.5 s, or later if the app is in the background.
                lifecycleScope.launchWhenResumed {
                    dismissAllowingStateLoss()
                }
            }, duration)
        }
    }

    fun showLoading(fragmentManager: FragmentManager) {
        if (!isAdded) {
            show(fragmentManager, "")

            Handler(Looper.getMainLooper()).postDelayed({
                viewLottie?.setAnimation(R.raw.ani_loading)
                viewLottie?.playAnimation()
                txtDescription?.text = ""
                txtDescription?.visibility = View.GONE
                btnCancel?.visibility = View.GONE
                btnCancel?.isEnabled = false
            }, 100)
        }
    }

    fun showLoadingProgress(fragmentManager: FragmentManager, callbackCancel: () -> Unit) {
        if (!isAdded) {
            show(fragmentManager, "")

            // Handler() binds to the calling thread's looper, so this must be called from a thread
            // that has one.
            Handler().postDelayed({
                viewLottie?.setAnimation(R.raw.ani_loading)
                viewLottie?.playAnimation()

                binding?.btnCancel?.isEnabled = true
                txtDescription?.visibility = View.VISIBLE
                binding?.btnCancel?.visibility = View.VISIBLE
                txtDescription?.text = ""

                // Tapping cancel only runs the callback and does not dismiss the dialog; the
                // caller must call hide.
                binding?.btnCancel?.setOnClickListener {
                    callbackCancel.invoke()
                }
            }, 100)
        }
    }

    /**
     * Does not call show and updates the views directly, so the dialog must already be on screen;
     * the callback runs after the dismissal, about 1600 ms later.
     */
    fun showSuccess(callbackCancel: () -> Unit) {
        viewLottie?.setAnimation(R.raw.ani_done)
        viewLottie?.playAnimation()
        txtDescription?.text = "Success"

        Handler(Looper.getMainLooper()).postDelayed({
            lifecycleScope.launchWhenResumed {
                dismissAllowingStateLoss()
                callbackCancel.invoke()
            }
        }, 1600)
    }
}
