/*
 * Provides an abstract fragment base whose onViewCreated runs the subclass hooks setUpView and
 * then bind, after the view exists. It also offers helpers for a long toast, a one-button alert
 * dialog, and showing or hiding the soft keyboard. TAG and SCREEN_NAME default to the concrete
 * subclass's class name.
 */
package oneweek.home.workout.document01.common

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

abstract class BaseFragment : Fragment() {

    val TAG: String = this.javaClass.name
    /**
     * Open so subclasses can replace the default screen name.
     */
    open var SCREEN_NAME: String = this.javaClass.name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.i("BaseFragment", "onViewCreated name class = ${this.javaClass.name}")
        // setUpView runs before bind, so bind can rely on views prepared there.
        setUpView()
        bind()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    open fun setUpView()  {
    }

    open fun bind() {
    }

    fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    fun showAlert(message: String) {
        // requireActivity throws if the fragment is not attached to an activity.
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle("")
        builder.setMessage(message)
        builder.setPositiveButton("OK") { _, _ ->

        }
        builder.show()
    }

    fun showSoftKeyboard(context: Context, editText: EditText) {
        try {
            editText.requestFocus()
            editText.setSelection(editText.text.length)
            // The keyboard is shown 300 ms after focus is requested; exceptions thrown later
            // inside this posted block are not caught by the surrounding try.
            editText.postDelayed({
                val keyboard = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                keyboard.showSoftInput(editText, 0)
            }, 300)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    fun hideKeyboard() {
        val imm = ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
        // With no activity or no focused view, the token passed here is null.
        imm?.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, 0)
    }

}
