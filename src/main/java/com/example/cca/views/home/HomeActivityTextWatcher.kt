/*
 * Watches the chat EditText and switches HomeActivity's view model between send mode and speech
 * mode as the field gains or loses text. Only afterTextChanged does any work; the other two
 * callbacks are empty.
 */
package com.example.cca.views.Home

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText

internal class HomeActivityTextWatcher(
    private val editText: EditText,
    private val activity: HomeActivity
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        Log.e("text_input", "addTextChangedListener called ")
        if (s == null) return
        // Typing any text sets isSend to true and numberChangeSpeechToSend to 1. Clearing the
        // field, for example by deleting its last character, sets them back to false and 0.
        if (s.isNotEmpty()) {
            editText.isCursorVisible = editText.text?.isNotEmpty() == true
            activity.viewModel.isSend.value = true
            activity.viewModel.numberChangeSpeechToSend = 1
        } else {
            activity.viewModel.numberChangeSpeechToSend = 0
            activity.viewModel.isSend.value = false
        }
    }
}
