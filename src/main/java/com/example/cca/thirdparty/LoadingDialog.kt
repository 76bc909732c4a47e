/*
 * Shows a full-screen loading overlay with a Lottie animation that can later switch to a success
 * or error animation before dismissing itself. An atomic flag tracks whether the dialog is
 * showing, so repeated show and hide calls do nothing. View updates run on the main-thread handler
 * 200 ms after showing, once the views exist. showSuccess and showError first show the dialog if
 * needed, then queue their animation after the loading update, and hide later on their own.
 */
package com.example.cca.thirdparty

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.airbnb.lottie.LottieAnimationView
import com.example.cca.R
import com.example.cca.databinding.LoadingLayoutBinding
import java.util.concurrent.atomic.AtomicBoolean

class LoadingDialog : DialogFragment() {
    companion object {
        fun newInstance(): LoadingDialog {
            return LoadingDialog()
        }
    }

    private var viewLottie: LottieAnimationView? = null
    private var txtDescription: TextView? = null
    private var btnCancel: Button? = null

    private var _binding: LoadingLayoutBinding? = null
    /**
     * Set only by showLoading and cleared by hide or a failed show, so a second show before hide
     * returns at once.
     */
    private val isShowing = AtomicBoolean(false)
    private val binding get() = _binding

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the framework builds the dialog from it.
        setStyle(STYLE_NO_TITLE, R.style.MyDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = LoadingLayoutBinding.inflate(inflater, container, false)
        // Back presses and outside touches cannot close it, so it closes only through hide.
        isCancelable = false
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLottie = view.findViewById(R.id.viewLottie)
        txtDescription = view.findViewById(R.id.txtDescription)
        btnCancel = view.findViewById(R.id.btnCancel)
    }

    fun showLoading(fragmentManager: FragmentManager, text: String = "") {
        if (!isShowing.compareAndSet(false, true)) return

        try {
            // Showing after state is saved would throw when the transaction commits, so that case
            // resets the flag and shows nothing.
            if (!fragmentManager.isDestroyed && !fragmentManager.isStateSaved) {
                show(fragmentManager.beginTransaction(), "LoadingDialog")
                // The views are looked up in onViewCreated, which runs after the transaction
                // commits, so they are set after a 200 ms delay rather than at once.
                handler.postDelayed({
                    if (isAdded) {
                        viewLottie?.setAnimation(R.raw.ani_loading)
                        viewLottie?.playAnimation()
                        txtDescription?.text = text
                    }
                }, 200)
            } else {
                isShowing.set(false)
            }
        } catch (e: Exception) {
            isShowing.set(false)
        }
    }

    fun setText(text: String) {
        binding?.txtDescription?.text = text
    }

    fun showSuccess(fragmentManager: FragmentManager, callbackCancel: () -> Unit) {

        // If the dialog was hidden, showLoading queues its loading update first, and this later
        // post with the same 200 ms delay runs after it and replaces that animation.
        if (!isShowing.get()) {
            showLoading(fragmentManager)
        }
        handler.postDelayed({
            if (!isAdded) return@postDelayed
            viewLottie?.setAnimation(R.raw.ani_done)
            viewLottie?.playAnimation()
            txtDescription?.text = getString(R.string.success)
            // With these delays the callback runs about 2400 ms after the call, after the dialog
            // is hidden.
            handler.postDelayed({
                hide()
                callbackCancel()
            }, 2200)
        }, 200)

    }

    /**
     * duration counts from when the error animation starts, so the default closes the dialog about
     * 2700 ms after the call.
     */
    fun showError(fragmentManager: FragmentManager, duration: Long = 2500) {
        if (!isShowing.get()) {
            showLoading(fragmentManager)
        }
        handler.postDelayed({
            if (!isAdded) return@postDelayed
            viewLottie?.setAnimation(R.raw.ani_error)
            viewLottie?.playAnimation()
            txtDescription?.text = ""
            handler.postDelayed({
                hide()
            }, duration)
        }, 200)


    }

    fun hide() {
        // Only the call that flips the flag from true to false dismisses, so repeated hides are
        // ignored.
        if (!isShowing.compareAndSet(true, false)) return
        try {
            dismissAllowingStateLoss()
        } catch (e: Exception) {
            Log.e("LoadingDialog", "Error hiding dialog: ${e.message}")
        }
    }
}
