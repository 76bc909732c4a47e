package app.listener

import android.content.DialogInterface
import android.widget.EditText

class DialogClickListener(val target: Any, val argument: Any, val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            // Kind 0 is the rename dialog: target is the input and argument the rename callback.
            0 -> {
                val input = target as EditText
                val callback = argument as (String) -> Unit
                // A blank or whitespace-only title only closes the dialog and never reaches the
                // callback.
                if (input.text.trim().isNotEmpty()) {
                    val title = input.text.trim()
                    // Dismiss before invoking, so the callback runs with the dialog already gone.
                    dialog.dismiss()
                    callback.invoke(title.toString())
                } else {
                    dialog.dismiss()
                }
            }

            // The other kind was ExoPlayer's track-selection dialog button, which the shrinker
            // had merged into this class; the player library holds it itself.
            else -> Unit
        }
    }
}
