/*
 * Shows one page per brand, and each page holds a single-column vertical list of that brand's
 * bots. Each time a page is bound, it gets a new ChooseAiModelBotAdapter built from that brand's
 * bots. The same onBotSelected callback is passed to every page, so a bot tap from any page
 * reaches one handler. updateData swaps the brand list and redraws every page.
 */
package com.example.cca.views.home.frgaments.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.model.network_model.BotModel
import com.example.cca.model.network_model.BrandModel
import com.example.cca.thirdparty.GridSpacingItemDecoration

class BrandPagerAdapter(
    private var brands: List<BrandModel>,
    private val onBotSelected: (BotModel, View) -> Unit
) : RecyclerView.Adapter<BrandPagerAdapter.BrandViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_brand_page, parent, false)
        return BrandViewHolder(view)
    }

    override fun onBindViewHolder(holder: BrandViewHolder, position: Int) {
        val brand = brands[position]

        // A new one-column manager is assigned on every bind, so a recycled page never keeps the
        // layout state of the brand it showed before.
        val layoutManager = GridLayoutManager(holder.itemView.context, 1, RecyclerView.VERTICAL, false)
        holder.recyclerView.layoutManager = layoutManager

        // Holders are rebound many times, and without this check each bind would add another
        // spacing decoration on top of the last.
        if (holder.recyclerView.itemDecorationCount == 0) {
            holder.recyclerView.addItemDecoration(
                GridSpacingItemDecoration(1, 0, false)
            )
        }

        // A brand whose bots is null gets an empty page instead of failing.
        val adapter = ChooseAiModelBotAdapter(brand.bots?.toTypedArray() ?: emptyArray(), onBotSelected)
        holder.recyclerView.adapter = adapter
    }

    override fun getItemCount(): Int = brands.size

    fun updateData(newBrands: List<BrandModel>) {
        this.brands = newBrands
        notifyDataSetChanged()
    }

    class BrandViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
    }
}
