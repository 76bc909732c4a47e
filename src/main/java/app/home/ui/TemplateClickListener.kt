/*
 * Puts the template at position from the topic into the input field and resets the speech UI.
 */
package app.home.ui

import android.view.View
import com.bumptech.glide.d
import com.example.cca.model.TopicsModel

class TemplateClickListener(
    val listener: TopicListener,
    val item: TopicsModel,
    val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // position indexes the template list; a value out of range throws.
        val text = item.getTemplates()[position]

        listener.activity.apply {
            binding.edtInput.setText(text)
            updateSpeechUiDefaults(false)
            val isVisible = binding.viewSpeech.root.visibility == View.VISIBLE

            // Only when the speech panel is visible does the input area animate from 220 to 51,
            // each value passed through d.h first.
            if (isVisible) {
                val fromHeight = d.h(this, 220f).toInt()
                val toHeight = d.h(this, 51f).toInt()
                animateViewHeight(binding.viewInput, fromHeight, toHeight, false)
            }
        }
    }
}
