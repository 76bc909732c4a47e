/*
 * A click action that dismisses its dialog, whatever view was clicked.
 */
package app.edit.listeners

import android.app.Dialog
import android.view.View

class DialogDismissAction(private val dialog: Dialog, private val kind: Int) : Function1<View, Unit> {

    override fun invoke(it: View) {
        dialog.dismiss()
    }
}
