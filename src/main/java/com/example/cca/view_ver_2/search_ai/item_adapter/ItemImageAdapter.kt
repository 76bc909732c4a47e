/*
 * Shows image URLs in a RecyclerView, one row each, loaded with Picasso, and reports taps through
 * an ImageAdapterListener. The owner supplies URLs through setData and the callback through
 * setListener; a row bound while no listener is set gets neither an image nor a click handler.
 */
package com.example.cca.view_ver_2.search_ai.item_adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ItemSearchAiMainImageBinding
import com.google.gson.Gson
import com.squareup.picasso.Picasso

class ItemImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /**
     * Stays null until setListener is called; onBindViewHolder checks it before each bind.
     */
    private var listener : ImageAdapterListener? = null
    private val tag = "ItemImageAdapter"
    private var listImage : List<String> = emptyList()

    override fun getItemCount(): Int {
        return listImage.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val value = listImage[position]
        listener?.let {
            (holder as ItemViewHolder).bind(value, it, position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemSearchAiMainImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    /**
     * Replaces the whole list and redraws every row, since no per-item change is reported.
     */
    fun setData(values : List<String>){
        Log.e(tag, "setData values = ${Gson().toJson(values)}")
        listImage = emptyList()
        listImage = values
        notifyDataSetChanged()
    }

    fun setListener(listener: ImageAdapterListener){
        this.listener = listener
    }

    private class ItemViewHolder(val binding: ItemSearchAiMainImageBinding) : RecyclerView.ViewHolder(binding.root){
        /**
         * The same placeholder covers both loading and a failed load, so a bad URL leaves the
         * placeholder shown.
         */
        fun bind(value : String, listener: ImageAdapterListener, position : Int){
            Picasso.get()
                .load(value)
                .placeholder(R.drawable.placehodler_image_search)
                .error(R.drawable.placehodler_image_search)
                .into(binding.imgContent)

            // The tap reports the position this row was bound with; setData rebinds all rows, so
            // it matches the current list.
            binding.imgContent.safeSetOnClickListener {
                listener.onImageClick(position)
            }
        }
    }
}
