/*
 * Shows single-color swatches in a RecyclerView and tracks one selected item. submitList replaces
 * the data. onBindViewHolder paints each card from its first hex code and sets the stroke from the
 * selection. A click stores the selection, redraws every row, then reports the item to the caller.
 */
package com.example.cca.views.logo

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.model.network_model.TattooPaletteModel
import com.example.cca.thirdparty.safeSetOnClickListener
import com.google.android.material.card.MaterialCardView

// Accepts TattooPaletteModel
class LogoSingleColorAdapter(
    private val onColorSelected: (TattooPaletteModel) -> Unit
) : RecyclerView.Adapter<LogoSingleColorAdapter.ColorViewHolder>() {

    private var items: List<TattooPaletteModel> = emptyList()
    /**
     * The selection is matched by key rather than by position, so it still applies after a new
     * list that holds an item with the same key.
     */
    private var selectedItem: TattooPaletteModel? = null

    fun submitList(list: List<TattooPaletteModel>) {
        items = list
        notifyDataSetChanged()
    }

    /**
     * This redraws only when something was selected; with no selection it does nothing.
     */
    fun clearSelection() {
        if (selectedItem != null) {
            selectedItem = null
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_logo_single_color, parent, false)
        return ColorViewHolder(view)
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        val item = items[position]

        // Parse Color safely
        // Use first item in hexes list, or fallback to legacy hex field
        val colorHex = item.extra?.hexes?.firstOrNull() ?: item.extra?.hex?.firstOrNull() ?: "#000000"

        // parseColor throws IllegalArgumentException on a malformed hex string, and the card then
        // falls back to black.
        try {
            holder.cvColor.setCardBackgroundColor(Color.parseColor(colorHex))
        } catch (e: Exception) {
            holder.cvColor.setCardBackgroundColor(Color.BLACK)
        }

        // Selection State Logic
        // Use key for comparison
        val isSelected = selectedItem?.key == item.key

        // The selected card gets a different stroke color from the others; vSelection stays
        // invisible in both branches.
        if (isSelected) {
            holder.vSelection.visibility = View.INVISIBLE
            holder.cvColor.strokeColor = Color.parseColor("#4ade9e")
        } else {
            holder.vSelection.visibility = View.INVISIBLE
            holder.cvColor.strokeColor = Color.parseColor("#52525b")
        }

        // The selection is stored and rows are rebound before the callback runs, so the caller
        // sees the new selection already recorded.
        holder.itemView.safeSetOnClickListener {
            selectedItem = item
            notifyDataSetChanged()
            onColorSelected(item)
        }
    }

    override fun getItemCount() = items.size

    inner class ColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cvColor: MaterialCardView = itemView.findViewById(R.id.cvColor)
        val vSelection: View = itemView.findViewById(R.id.vSelection)
    }
}
