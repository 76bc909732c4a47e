/*
 * Lists tattoo body positions by name, highlights the one the user last tapped and reports each
 * tap through onPositionSelected. No position is selected automatically, so nothing is highlighted
 * until the first tap.
 */
package com.example.cca.views.tattoo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.cca.R
import com.example.cca.model.network_model.TattooPositionModel
import com.example.cca.thirdparty.safeSetOnClickListener

class TattooPositionAdapter(
    private val onPositionSelected: (TattooPositionModel) -> Unit
) : RecyclerView.Adapter<TattooPositionAdapter.PositionViewHolder>() {

    private var items = listOf<TattooPositionModel>()
    private var selectedItem: TattooPositionModel? = null

    /**
     * The selection survives a new list as long as a position with the same key is still in it,
     * because rows are matched by key rather than by instance.
     */
    fun submitList(list: List<TattooPositionModel>) {
        items = list
        notifyDataSetChanged()
    }

    inner class PositionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvPositionName: TextView = itemView.findViewById(R.id.tvPositionName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PositionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tattoo_position, parent, false)
        return PositionViewHolder(view)
    }

    override fun onBindViewHolder(holder: PositionViewHolder, position: Int) {
        val item = items[position]
        holder.tvPositionName.text = item.name

        if (selectedItem?.key == item.key) {
            holder.tvPositionName.setBackgroundResource(R.drawable.bg_tattoo_position_selected)
        } else {
            holder.tvPositionName.setBackgroundResource(R.drawable.bg_tattoo_position_normal)
        }

        // Every row is rebound so the previously selected name loses its highlight, and then the
        // caller is notified.
        holder.itemView.safeSetOnClickListener {
            selectedItem = item
            notifyDataSetChanged()
            onPositionSelected(item)
        }
    }

    override fun getItemCount(): Int = items.size
}
