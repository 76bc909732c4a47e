/*
 * Click action that copies a fixed text into the chat input.
 */
package app.chat.home

import android.view.View

class SetTextAction(val presenter: ChatActionHandler, val text:String): (View)->Unit {
    override fun invoke(v: View) {
        presenter.activity.binding.txtInput.setText(text)
    }
}
