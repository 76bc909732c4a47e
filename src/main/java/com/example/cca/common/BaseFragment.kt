/*
 * Base class for fragments. Once the view exists it logs the class name, then calls the subclass
 * hooks setUpView and bind. It also gives helpers for toasts, a one-button alert, showing and
 * hiding the soft keyboard, and a loading dialog. The loadingDialog reference is kept so that show
 * and hide stay paired.
 */
package com.example.cca.common

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.example.cca.thirdparty.LoadingDialog

abstract class BaseFragment : Fragment() {
    /**
     * Both names come from the runtime class, so a subclass reports its own name. SCREEN_NAME can
     * also be overridden.
     */
    val TAG = this::class.java.name

    open var SCREEN_NAME: String = this::class.java.name

    // Store reference to the loading dialog
    var loadingDialog: LoadingDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.e("BaseFragment", "onViewCreated name class = ${this::class.java.name}")


        // setUpView runs before bind, so views are set up before data is bound to them.
        setUpView()
        bind()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    open fun bind() {
    }

    open fun setUpView() {
    }

    fun showToast(message: String) {
        Toast.makeText(this.context, message, Toast.LENGTH_LONG).show()
    }

    fun showAlert(message: String) {
        val alertDialogBuilder = AlertDialog.Builder(requireActivity())
        alertDialogBuilder.setTitle("")
        alertDialogBuilder
            .setMessage(message)
            .setPositiveButton("OK") { _, _ ->
            }
        alertDialogBuilder.show()
    }

    /**
     * Focus and cursor placement happen at once. The keyboard is requested 300 ms later from the
     * view's message queue.
     */
    fun showSoftKeyboard(context: Context, editText: EditText) {
        try {
            editText.requestFocus()
            // Place cursor on end of EditText
            editText.setSelection(editText.text.length)
            // Force show keyboard. This doesn't work immediately, there will be a slight delay.
            editText.postDelayed({
                val inputMethodManager = context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Show keyboard! The seconds argument is for flags, which we don't want.
                inputMethodManager.showSoftInput(editText, 0)
            }, 300) // 300ms delay should do it
        } catch (err: NullPointerException) {
            err.printStackTrace()
        } catch (err: Exception) {
            err.printStackTrace()
        }

    }

    open fun hideKeyboard() {
        // requireContext throws if the fragment is not attached.
        val imm  = ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
        imm?.hideSoftInputFromWindow(this.activity?.currentFocus?.windowToken, 0)
    }

    /**
     * Only one dialog is kept. While one exists, further calls do nothing, so the text from the
     * first call stays.
     */
    fun showLoading(text: String = "") {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.newInstance()
            loadingDialog?.showLoading(parentFragmentManager, text)
        }
    }

    fun hideLoading() {
        if (loadingDialog != null) {
            loadingDialog?.hide()
            // Clearing the reference lets the next showLoading build a new dialog.
            loadingDialog = null // Remove reference to dialog
        }
    }
}
