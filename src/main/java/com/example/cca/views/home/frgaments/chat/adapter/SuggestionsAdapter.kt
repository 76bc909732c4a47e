/*
 * Shows suggestion titles in a plain RecyclerView adapter and reports each tap with the tapped
 * SuggestionModel. updateData swaps the whole list and redraws every row, with no diffing.
 */
package com.example.cca.views.home.frgaments.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.model.ui_model.SuggestionModel

class SuggestionsAdapter(
    private var items: List<SuggestionModel>,
    private val onClick: (SuggestionModel) -> Unit
) : RecyclerView.Adapter<SuggestionsAdapter.SuggestionViewHolder>() {

    inner class SuggestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_suggestion_view, parent, false)

        return SuggestionViewHolder(view)
    }

    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
        val item = items[position]
        holder.tvTitle.text = item.title
        // The listener is set again on each bind, so a recycled row reports the item it currently
        // shows.
        holder.itemView.setOnClickListener { onClick(item) }
    }

    override fun getItemCount(): Int = items.size

    fun updateData(newItems: List<SuggestionModel>) {
        items = newItems
        notifyDataSetChanged()
    }
}
