/*
 * Shows tattoo palettes as fixed-width cards, each with its name and a strip of color swatches,
 * and tracks one selected palette. submitList replaces the data. When autoSelectFirst is set and
 * nothing is chosen yet, it also selects and reports the first palette. A click later replaces the
 * selection. Selection is matched by key, and every change redraws all rows so that only one card
 * carries the selected background.
 */
package com.example.cca.views.tattoo

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.cca.R
import com.example.cca.model.network_model.TattooPaletteModel
import com.example.cca.thirdparty.safeSetOnClickListener

class TattooPaletteAdapter(
    private val autoSelectFirst: Boolean = true,
    private val onPaletteSelected: (TattooPaletteModel) -> Unit
) : RecyclerView.Adapter<TattooPaletteAdapter.PaletteViewHolder>() {

    private var items = listOf<TattooPaletteModel>()
    private var selectedItem: TattooPaletteModel? = null

    fun submitList(list: List<TattooPaletteModel>) {
        items = list
        // Auto-selection happens once. Later submitList calls keep the current choice and do not
        // call onPaletteSelected again, and an empty list selects nothing.
        if (autoSelectFirst && selectedItem == null && items.isNotEmpty()) {
            selectedItem = items[0]
            onPaletteSelected(items[0])
        }
        notifyDataSetChanged()
    }

    inner class PaletteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val containerPalette: LinearLayout = itemView.findViewById(R.id.containerPalette)
        val tvPaletteName: TextView = itemView.findViewById(R.id.tvPaletteName)
        val containerColors: LinearLayout = itemView.findViewById(R.id.containerColors)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaletteViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tattoo_palette, parent, false)
        
        // Item will span 2/5ths of the screen (2.5 items visible)
        val screenWidth = parent.context.resources.displayMetrics.widthPixels
        // On a screen 1080 px wide this gives 432 px per card.
        val itemWidth = (screenWidth / 2.5).toInt()
        view.layoutParams.width = itemWidth
        
        return PaletteViewHolder(view)
    }

    override fun onBindViewHolder(holder: PaletteViewHolder, position: Int) {
        val item = items[position]
        
        holder.tvPaletteName.text = item.name
        
        // Update colors
        holder.containerColors.removeAllViews()
        // hexes is used when present, otherwise hex. With neither, the swatch strip stays empty.
        // Each swatch has width 0 and weight 1, so four colors each take a quarter of the strip.
        val colors = item.extra?.hexes ?: item.extra?.hex ?: emptyList()
        for (colorHex in colors) {
            val colorView = View(holder.itemView.context)
            val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
            colorView.layoutParams = params
            colorView.setBackgroundColor(Color.parseColor(colorHex))
            holder.containerColors.addView(colorView)
        }

        // Selection UI
        if (selectedItem?.key == item.key) {
            holder.containerPalette.setBackgroundResource(R.drawable.bg_tattoo_palette_selected)
        } else {
            holder.containerPalette.setBackgroundResource(R.drawable.bg_tattoo_palette_normal)
        }

        // Rebinding every row clears the old highlight before the callback reports the new
        // palette.
        holder.itemView.safeSetOnClickListener {
            selectedItem = item
            notifyDataSetChanged()
            onPaletteSelected(item)
        }
    }

    override fun getItemCount(): Int = items.size
}
