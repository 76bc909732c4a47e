package app.chat.home

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bindings.TopicItemBinding
import com.google.android.exoplayer2.z0_2
import com.example.cca.R
import util.ViewClickHelper

class TopicAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @JvmField
    val listener: InviteListener
    @JvmField
    var items: List<String> = emptyList()

    /**
     * Each bind attaches a fresh single-click action carrying this row's text, so a recycled
     * holder never reports the previous topic.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: String = items.get(position)
        val holder = holder as TopicViewHolder
        val binding: TopicItemBinding = holder.binding
        binding.lblTitle.setText(item)
        ViewClickHelper.setOnSingleClick(binding.getRoot(), SetTextAction(listener, item))
    }

    /**
     * The view is inflated without attaching to the parent; RecyclerView adds it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = TopicItemBinding.bind(
            z0_2.g(parent, R.layout.item_topic_v2, parent, false)
        )
        return TopicViewHolder(binding)
    }

    /**
     * Follows items, which is replaced as a whole list rather than edited in place.
     */
    override fun getItemCount(): Int = items.size

    constructor(listener: InviteListener) : super() {
        this.listener = listener
    }
}
