package app.listener

import android.content.DialogInterface

/**
 * A dialog's cancel or dismiss button: it only closes the dialog (kinds 0 and 1: the conversation
 * list's rename and delete dialogs, 2: IAPActivity's connection dialog).
 */
class DismissClickListener(val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
