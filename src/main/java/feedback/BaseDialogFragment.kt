/*
 * Styles and sizes the window of subclasses that also implement DialogConfig; any other subclass
 * keeps the default window. The corner radius is given in dp and multiplied by the density.
 */
package feedback

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * Sizes the dialog window from its DialogConfig: full width, the configured height capped at
 * maxHeight, and rounded corners.
 */
open class BaseDialogFragment : DialogFragment() {
    override fun onStart() {
        super.onStart()
        val config = this as? DialogConfig ?: return
        val window = dialog?.window ?: return
        window.setBackgroundDrawable(GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = config.cornerRadius() * resources.displayMetrics.density
        })
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, config.height())
        // The decor view's height is known only after layout, so the cap is checked in a posted
        // task and the window is re-laid to maxHeight when it came out taller.
        window.decorView.post {
            val height = window.decorView.height
            if (height > config.maxHeight()) window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, config.maxHeight())
        }
    }
}
