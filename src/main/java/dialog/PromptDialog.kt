/*
 * Builds a dialog in code with a title, a negative button and a positive button, stacked in a
 * padded vertical layout. The negative button and the positive button each dismiss the dialog. The
 * positive button starts hidden through positiveLayout, so a caller has to make it visible to
 * offer it.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A small question dialog: a title, a negative button that closes it and a positive button
 * (shown through positiveLayout) that runs onPositiveClick and closes it.
 */
class PromptDialog(context: Context) : Dialog(context) {
    private val titleView = TextView(context)
    private val negativeButton = Button(context)
    var positiveText: String = ""
    val positiveButton: Button? = Button(context)
    val positiveLayout: View? = positiveButton
    var onPositiveClick: ((View) -> Unit)? = null

    init {
        // 16 dp converted to pixels with the screen density, so at density 2.0 each side gets 32
        // px of padding.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val buttons = LinearLayout(context).apply {
            addView(negativeButton)
            addView(positiveButton)
        }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(titleView)
            addView(buttons)
        })
        positiveLayout?.visibility = View.GONE
        negativeButton.setOnClickListener { dismiss() }
        // The dialog is dismissed first, then onPositiveClick runs with the clicked view; a null
        // callback only closes it.
        positiveButton?.setOnClickListener { view ->
            dismiss()
            onPositiveClick?.invoke(view)
        }
    }

    fun setTitleText(text: String) {
        titleView.text = text
    }

    fun setNegativeText(text: String) {
        negativeButton.text = text
    }
}
