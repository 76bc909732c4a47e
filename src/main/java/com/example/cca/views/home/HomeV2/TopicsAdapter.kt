/*
 * Binds topics to rows that show a title, a description and an expandable panel of template rows.
 * Only the row whose position equals selectedIndex is expanded. Taps go to a TopicsListener. A tap
 * on an unselected row only reports its position, so the caller must set selectedIndex and rebind.
 * A tap on the selected row collapses it in place.
 */
package com.example.cca.views.Home.HomeV2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView

import com.example.cca.R
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ItemTemplateViewBinding
import com.example.cca.databinding.TopicItemBinding
import com.example.cca.model.TopicsModel

class TopicsAdapter(private val listener: TopicsListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var list: List<TopicsModel> = listOf()
    /**
     * -1 means no row is selected; the adapter itself only ever resets it to -1.
     */
    var selectedIndex: Int = -1

    /**
     * The form the home builds: a tap on a row reports its index (and false: not the subscription),
     * a tap on one of its templates the template's text.
     */
    constructor(onCLickItem: (Int, Boolean) -> Unit, onSelectTemplate: (String) -> Unit) : this(object : TopicsListener {
        // This form ignores expansion updates.
        override fun didExpanded(position: Int, view: View) {}
        override fun didSelectedExpand(position: Int) = onCLickItem(position, false)
        override fun didSelectedTemplate(temp: String) = onSelectTemplate(temp)
    })

    /**
     * Unlike getContent, assigning here does not call notifyDataSetChanged, so rows refresh only
     * when the caller notifies the adapter.
     */
    var items: List<TopicsModel>
        get() = list
        set(value) {
            list = value
        }

    /** Whether the home has expanded the topic list. */
    var expand = false

    fun getContent(list: List<TopicsModel>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        val viewHolder = holder as TopicViewHolder
        viewHolder.bind(listener, item)
        // isExpand is overwritten on each bind from selectedIndex, so the model flag mirrors the
        // selection rather than keeping its own state.
        item.isExpand = selectedIndex == position
        viewHolder.binding.viewExpand.setExpanded(item.isExpand)
        // With selectedIndex at -1 only setExpanded applies; otherwise, for example with
        // selectedIndex 2, row 2 is expanded and every other bound row is collapsed.
        if (selectedIndex != -1) {
            if (item.isExpand) {
                viewHolder.binding.viewExpand.expand(true)
            } else {
                viewHolder.binding.viewExpand.collapse(false)
            }
        }
        viewHolder.binding.imgExpand.setImageResource(
            if (item.isExpand) R.drawable.icon_arrow_up else R.drawable.icon_arrow_down
        )

        // The listener is replaced on each bind and reports the position this holder was bound at.
        viewHolder.binding.viewExpand.setOnExpansionUpdateListener { expansionFraction, state ->
            // Only expansion state 2 is reported to the listener
            when (state) {
                2 ->
                    listener.didExpanded(position, viewHolder.binding.viewExpand)

                else -> {}
            }
        }

        viewHolder.binding.root.safeSetOnClickListener {
            // Selecting another row is left to the listener; a second tap on the selected row
            // clears the selection and collapses the row here without notifying anyone.
            if (selectedIndex != position) {
                listener.didSelectedExpand(position)
            } else {
                selectedIndex = -1
                item.isExpand = false
                viewHolder.binding.imgExpand.setImageResource(R.drawable.icon_arrow_down)
                viewHolder.binding.viewExpand.collapse(false)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = TopicItemBinding.inflate(layoutInflater, parent, false)
        // The parent is kept so that template rows can be inflated against it.
        return TopicViewHolder(binding, parent)
    }

    private class TopicViewHolder(val binding: TopicItemBinding, val parent: ViewGroup) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(listener: TopicsListener, item: TopicsModel) {
            binding.lblTitle.text = item.title
            binding.lblDescription.text = item.desc
            // Clearing first keeps a recycled holder from showing the previous topic's templates.
            binding.viewTemplate.removeAllViews()
            item.templates.forEach { str ->
                val bindingTemp =
                    ItemTemplateViewBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    )
                bindingTemp.lblContent.text = str as String
                binding.viewTemplate.addView(bindingTemp.root)
            }

            // Children were added in template order, so child i maps to templates[i].
            for (i in 0 until binding.viewTemplate.childCount) {
                binding.viewTemplate[i].setOnClickListener {
                    listener.didSelectedTemplate(item.templates[i] as String)
                }
            }
        }
    }
}
