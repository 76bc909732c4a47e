/*
 * Shows a list of topic strings as item_topic_v2 rows, one row per string. Each row shows its
 * text, and a click hands the listener and that text to a SetTextAction. Assigning items does not
 * refresh the list by itself, so a notify call is needed afterwards.
 */
package app.chat.home

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.ItemTopicV2Binding
import com.example.cca.common.safeSetOnClickListener
import android.view.LayoutInflater
import com.example.cca.R

class TopicAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @JvmField
    val listener: ChatActionHandler
    @JvmField
    var items: List<String> = emptyList()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: String = items.get(position)
        val holder = holder as TopicViewHolder
        val binding: ItemTopicV2Binding = holder.binding
        binding.lblTitle.setText(item)
        binding.getRoot().safeSetOnClickListener(SetTextAction(listener, item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated with attachToRoot false because RecyclerView attaches the row view
        // itself.
        val binding = ItemTopicV2Binding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.item_topic_v2, parent, false)
        )
        return TopicViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    constructor(listener: ChatActionHandler) : super() {
        this.listener = listener
    }
}
