/*
 * Shows voice-assistant languages as a list and handles picking one. Each row shows a title and a
 * tick for the selected entry. Tapping an unselected row stores its code in preferences, clears
 * the other flags, moves it to the front of the view model's list, copies that list to Config and
 * scrolls to the top.
 */
package app.voice.language

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.ItemLanguageBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.Config
import com.example.cca.model.LanguageModel
import utils.setOnSingleClickListener

class LanguageAdapter internal constructor(private val listener: LanguageListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing rows; replacing them only shows after a notifyDataSetChanged call.
     */
    var list = ArrayList<LanguageModel>()

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val model = list[i]
        val viewHolder2 = viewHolder as LanguageViewHolder
        viewHolder2.binding.lblTitle.text = model.title
        viewHolder2.binding.imgTick.visibility = if (model.isSelected) View.VISIBLE else View.INVISIBLE
        viewHolder2.binding.viewItem.setOnSingleClickListener {
            // Tapping a row that is already selected does nothing.
            if (!model.isSelected) {
                model.isSelected = true
                val activity = listener.activity
                val viewModel = activity.viewModel
                AppPreferences.languageVoiceAssistant = model.code
                val languages = viewModel.languages.value
                if (languages != null) {
                    // Keep only the chosen language selected and move it to the top
                    for (item in languages) {
                        // Matches by title, so any other entry with the same title stays selected.
                        if (item.title != model.title) {
                            item.isSelected = false
                        }
                    }
                    // If model is absent, remove does nothing and it is still inserted at index 0.
                    languages.remove(model)
                    languages.add(0, model)
                    viewModel.languages.value = languages
                    Config.listLanguages = ArrayList()
                    Config.listLanguages = languages
                }
                // Runs even when the language list is null.
                activity.binding.recyclerView.smoothScrollToPosition(0)
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return LanguageViewHolder(ItemLanguageBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

}
