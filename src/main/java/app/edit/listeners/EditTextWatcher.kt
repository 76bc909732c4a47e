/*
 * Reacts to text edits in one of three modes chosen by kind. Kind 0 updates the edit screen's side
 * panel, word counter and prompt. Kind 1 stores a style built from a template. Any other kind
 * toggles the home screen's requesting state. Only afterTextChanged does work, and each mode casts
 * the activity to the screen it expects, so the activity passed in must match the kind or the cast
 * throws.
 */
package app.edit.listeners

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.example.cca.views.Home.HomeV2.HomeV2Activity
import com.example.cca.views.Home.MoreFeature.Edit.EditActivity

class EditTextWatcher(private val editText: EditText, private val activity: AppCompatActivity, private val kind: Int) : TextWatcher {

    /**
     * Edit-screen shortcut that always selects kind 0.
     */
    constructor(activity: EditActivity, editText: EditText) : this(editText, activity, 0)

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            0 -> {
                if (s != null) {
                    val activity = activity as EditActivity
                    // The side panel shows only while the field holds text.
                    activity.binding.sidePanel.isVisible = s.isNotEmpty()
                    if (s.isNotEmpty()) {
                        val prompt = s.trim()
                        // Counts words on whitespace after trimming, so "  a  b " gives 2. When
                        // the count is over 2000 the counter keeps its previous value, while the
                        // prompt still follows the text.
                        val count = prompt.split("\\s+".toRegex()).size
                        if (count <= 2000) {
                            // The cursor is visible only while editText has text.
                            val isNotEmpty = !editText.text.isNullOrEmpty()
                            editText.isCursorVisible = isNotEmpty

                            activity.binding.subtitle.text = "$count/2000"
                        }
                        // Feature id 0 stores the trimmed prompt as it is. Other features put it
                        // into their question_request string resource; for example, a template
                        // "Explain %s" with the prompt "cats" gives "Explain cats".
                        if (activity.viewModel.moreFeature.id == 0) {
                            activity.viewModel.moreFeature.prompt = prompt.toString()
                        } else {
                            val template = activity.getString(activity.viewModel.moreFeature.question_request)
                            val text = String.format(template, prompt.toString())
                            activity.viewModel.moreFeature.prompt = text
                        }
                    }
                }
            }
            1 -> {
                // Null or empty text leaves the stored style unchanged.
                if (s != null && s.isNotEmpty()) {
                    val isNotEmpty = !editText.text.isNullOrEmpty()
                    editText.isCursorVisible = isNotEmpty
                    val activity = activity as EditActivity
                    val template = activity.getString(activity.viewModel.moreFeature.style_suggest)
                    val text = String.format(template, s.trim().toString())
                    activity.viewModel.moreFeature.style = text
                    activity.viewModel.moreFeature.style
                }
            }
            else -> {
                // Null text changes nothing in this mode.
                if (s != null) {
                    if (s.isNotEmpty()) {
                        val isNotEmpty = !editText.text.isNullOrEmpty()
                        editText.isCursorVisible = isNotEmpty

                        val homeActivity = activity as HomeV2Activity
                        // Non-empty text marks one pending request. Clearing the field resets the
                        // count to 0 and the flag to false.
                        homeActivity.viewModel.isRequesting.value = true
                        homeActivity.viewModel.pendingCount = 1
                    } else {
                        val homeActivity = activity as HomeV2Activity
                        homeActivity.viewModel.pendingCount = 0
                        homeActivity.viewModel.isRequesting.value = false
                    }
                }
            }
        }
    }
}
