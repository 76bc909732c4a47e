/*
 * Swaps the send button icon as the message input changes: any text shows the send icon, and empty
 * input shows the microphone icon. Only afterTextChanged acts; the other two callbacks do nothing.
 */
package app.chat.home

import android.text.Editable
import android.text.TextWatcher
import android.view.animation.AnimationUtils
import com.example.cca.views.Home.HomeV3.HomeV3Activity
import com.example.cca.R

class InputTextWatcher(private val activity: HomeV3Activity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable leaves the button unchanged.
        s?.let {
            val isTextNotEmpty = it.isNotEmpty()
            if (isTextNotEmpty) {
                // Non-empty input sets the send icon again on every change, with no animation.
                activity.binding.btnSend.setImageResource(R.drawable.bg_icon_send)
            } else {
                // On clearing, the icon change is wrapped between a fade animation and a fade_in
                // animation on the same button.
                activity.binding.btnSend.startAnimation(
                    AnimationUtils.loadAnimation(
                        activity, R.anim.fade
                    )
                )
                activity.binding.btnSend.setImageResource(R.drawable.icon_micro)
                activity.binding.btnSend.startAnimation(
                    AnimationUtils.loadAnimation(
                        activity, R.anim.fade_in
                    )
                )
            }
        }
    }
}
