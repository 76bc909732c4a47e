/*
 * Shows a list of image paths in a RecyclerView, one image per row, loaded through the shared
 * GlideManager with the same placeholder for loading and for errors. Callers push paths with
 * setData, which replaces the whole list and redraws every row. They register a listener with
 * setListener. Taps on an image report that row's position to the listener.
 */
package com.example.cca.views.search_ai.item_adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.databinding.ItemSearchAiMainImageBinding
import com.example.cca.manager.GlideManager
import com.example.cca.thirdparty.getDrawable
import com.example.cca.thirdparty.safeSetOnClickListener
import com.google.gson.Gson

class ItemImageAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: ImageAdapterListener? = null
    private val tag:String= "ItemImageAdapter"
    private var listImage:List<String> = emptyList()
    private val glideManager: GlideManager = GlideManager.instance
    fun setData(values:List<String>){
        Log.e(tag, "setData values = ${Gson().toJson(values)}")
        listImage=emptyList()
        listImage=values
        notifyDataSetChanged()
    }
    fun setListener(value: ImageAdapterListener){
        listener= value
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(binding = ItemSearchAiMainImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        return listImage.size
    }

    /**
     * Rows are only bound while a listener is set; with none, the holder keeps whatever it showed
     * before, so setListener should be called before data arrives.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = listImage[position]
        listener?.let {
            (holder as ItemViewHolder).bind(value = item, listener = it, position = position, glideManager= glideManager)
        }
    }
    private class ItemViewHolder(val binding: ItemSearchAiMainImageBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(value:String, listener: ImageAdapterListener, position: Int,glideManager: GlideManager){
            glideManager.loadImage(context = itemView.context, imageView = binding.imgContent, imagePath = value,
                placeholder = getDrawable(R.drawable.placehodler_image_search), error= getDrawable(R.drawable.placehodler_image_search),)
            // The index reported is the position captured when the row was bound, not looked up at
            // click time.
            binding.imgContent.safeSetOnClickListener {
                listener.onImageClick(index = position)
            }
        }
    }

}
