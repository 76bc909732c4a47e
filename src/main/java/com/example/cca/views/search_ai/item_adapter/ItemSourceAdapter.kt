/*
 * Lists source URLs as cards showing a title, link and icon drawn from each URL's metadata.
 * Binding first asks DBManager for stored metadata and, if found, fills the card at once.
 * Otherwise it fetches the metadata on a background coroutine and fills the card on the main
 * thread. Taps on a filled card send the metadata link to the listener given to the constructor.
 */
package com.example.cca.views.search_ai.item_adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.ItemSourceViewBinding
import com.example.cca.manager.DBManager
import com.example.cca.manager.GlideManager
import com.example.cca.model.database_model.MetaDataModel
import com.example.cca.model.database_model.fetchUrlMetadata
import com.example.cca.thirdparty.safeSetOnClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ItemSourceAdapter(private val listener: SourceAdapterListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val tag:String= "ItemSourceAdapter"
    private val glideManager: GlideManager = GlideManager.instance
    private var listSource:List<String> = emptyList()
    fun setData(values:List<String>){
        listSource=values
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(binding = ItemSourceViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        return listSource.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = listSource[position]
        (holder as ItemViewHolder).bind(value = item, listener = listener)
    }
    /**
     * Inner so rows can use the adapter's glideManager.
     */
    inner class ItemViewHolder(val binding: ItemSourceViewBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Remembers the URL most recently bound, so a late fetch result can tell whether this
         * recycled holder still shows that URL.
         */
        private var boundValue: String? = null
        fun bind(value:String, listener: SourceAdapterListener){
            boundValue = value
            DBManager.getMetadataModel(value)?.let {
                setMetadata(metadata = it, listener= listener)
                return
            }
            // Not cached yet: fetch in the background, then show it on the main thread
            GlobalScope.launch {
                val metadata: MetaDataModel? = fetchUrlMetadata(value)
                withContext(Dispatchers.Main){
                    // Results are dropped when the fetch returns null or the holder was rebound to
                    // another URL meanwhile; in the null case the shimmer stays visible.
                    metadata?.takeIf { boundValue == value }?.let {
                        binding.shimmerViewContainer.hideShimmer()
                        binding.shimmerViewContainer.visibility=View.GONE
                        setMetadata(metadata = it, listener= listener)
                    }

                }
            }
        }
        fun setMetadata(metadata: MetaDataModel, listener: SourceAdapterListener){
            binding.lblTitle.text= metadata.title
            // The description label shows the link, which is also what a tap reports.
            binding.lblDescription.text= metadata.link
            glideManager.loadImage(context = itemView.context, imageView = binding.imgIcon, imagePath = metadata.imageUrl, isOriginal = true)
            binding.root.safeSetOnClickListener {
                listener.onSourceClick(value = metadata.link)
            }
        }
    }
}
