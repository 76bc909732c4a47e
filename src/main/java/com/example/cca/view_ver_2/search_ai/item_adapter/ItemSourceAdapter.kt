/*
 * Lists source URLs in a RecyclerView as cards with title, link and icon, and reports card taps
 * through the SourceAdapterListener given at construction. Each row first asks DBManager for
 * stored metadata; if there is none, it fetches metadata on a background coroutine and fills the
 * card on the main thread. The holder remembers the URL it last bound, so a late result is not
 * drawn onto a recycled row.
 */
package com.example.cca.view_ver_2.search_ai.item_adapter

import androidx.recyclerview.widget.RecyclerView
import com.example.cca.thirdparty.getDp
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ItemSourceViewBinding
import com.example.cca.manager.DBManager
import com.example.cca.model.database_model.MetaDataModel
import com.example.cca.model.database_model.fetchUrlMetadata
import com.example.cca.thirdparty.circleImage
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ItemSourceAdapter(private val listener: SourceAdapterListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    private val tag = "ItemSourceAdapter"
    private var listSource : List<String> = emptyList()

    override fun getItemCount(): Int {
        return listSource.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val value = listSource[position]
        (holder as ItemViewHolder).bind(value, listener)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemSourceViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    /**
     * Swaps the list and redraws all rows; every rebind repeats the stored lookup or the fetch.
     */
    fun setData(values : List<String>){
        listSource = values
        notifyDataSetChanged()
    }

    class ItemViewHolder(val binding: ItemSourceViewBinding) : RecyclerView.ViewHolder(binding.root){
        /**
         * Last URL passed to bind; it is read on the main thread to discard stale fetch results.
         */
        private var boundValue: String? = null

        fun setMetadata(metadata: MetaDataModel, listener: SourceAdapterListener){
            binding.lblTitle.text  = metadata.title
            // The second line shows the link, not a description.
            binding.lblDescription.text = metadata.link

            binding.imgIcon.circleImage(metadata.imageUrl, 23.getDp())

            // Taps report metadata.link rather than the URL the row was bound with.
            binding.root.safeSetOnClickListener {
                listener.onSourceClick(metadata.link)
            }
        }

        fun bind(value : String, listener: SourceAdapterListener){
            boundValue = value
            val metadata = DBManager.getMetadataModel(value)
            if (metadata != null){
                setMetadata(metadata, listener)
            }else {
                // Not stored yet: fetch in the background, then show it on the main thread
                GlobalScope.launch {
                    val data = value.fetchUrlMetadata()

                    withContext(Dispatchers.Main){
                        // Example: a holder bound to URL a starts a fetch and is then recycled for
                        // URL b; when the result for a arrives, boundValue is b, so the result is
                        // dropped. A null result also leaves the row unchanged.
                        if (data != null && boundValue == value) {
                            binding.shimmerViewContainer.hideShimmer()
                            binding.shimmerViewContainer.visibility = View.GONE
                            setMetadata(data, listener)
                        }
                    }
                }
            }
        }
    }
}
