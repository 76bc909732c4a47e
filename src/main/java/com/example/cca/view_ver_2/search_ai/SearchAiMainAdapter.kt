/*
 * Shows a search-AI chat as a RecyclerView list. Each message's integer type picks both the row
 * layout and how that row is filled: 0 loading, 1 AI answer, 2 related questions, 3 system text, 4
 * upgrade or reward prompt, 5 rating, 6 a divider line. The owner hands over a whole list through
 * getData, and every row is then redrawn. onCreateViewHolder inflates a layout by type, and
 * onBindViewHolder casts the holder back for that same type. Taps in any row go to the
 * SearchAiMainListener given at construction. AI answers are rendered as markdown with the shared
 * Markwon instance.
 */
package com.example.cca.view_ver_2.search_ai

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.example.cca.R
import com.example.cca.thirdparty.getDp
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ItemRelatedViewBinding
import com.example.cca.databinding.ItemSearchAiLoadingBinding
import com.example.cca.databinding.ItemSearchAiMainAiBinding
import com.example.cca.databinding.ItemSearchAiMainLineBinding
import com.example.cca.databinding.ItemSearchAiMainRatingBinding
import com.example.cca.databinding.ItemSearchAiMainRelatedBinding
import com.example.cca.databinding.ItemSearchAiMainSystemBinding
import com.example.cca.databinding.ItemSearchAiMainUpgradeBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.model.database_model.SearchAiMessageModel
import com.example.cca.thirdparty.getString
import com.example.cca.thirdparty.nwads.NWAdsShared
import com.example.cca.view_ver_2.search_ai.item_adapter.ImageAdapterListener
import com.example.cca.view_ver_2.search_ai.item_adapter.ItemImageAdapter
import com.example.cca.view_ver_2.search_ai.item_adapter.ItemSourceAdapter
import com.example.cca.view_ver_2.search_ai.item_adapter.SourceAdapterListener
import com.google.gson.Gson
import io.noties.markwon.Markwon
import org.commonmark.node.Node
import java.util.Collections

/**
 * The adapter keeps the caller's list rather than a copy. Changes the caller makes to that list
 * afterwards appear only after the next notify call.
 */
class SearchAiMainAdapter(private val listener: SearchAiMainListener, private val markwon: Markwon) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val tag = "SearchAiMainAdapter"
    private var listMessages = arrayListOf<SearchAiMessageModel>()


    /**
     * Swaps in the given list by reference and calls notifyDataSetChanged, so every visible row is
     * rebound with no per-item diffing.
     */
    fun getData(listChat: ArrayList<SearchAiMessageModel>) {
        Log.e(tag, "get data called !!!")
        listMessages = arrayListOf()
        listMessages = listChat
        notifyDataSetChanged()

    }

    override fun getItemCount(): Int {
        return listMessages.size
    }

    /**
     * The view type is the model's own type value. onCreateViewHolder and onBindViewHolder must
     * therefore use the same numbering, or the casts below fail.
     */
    override fun getItemViewType(position: Int): Int {
        return listMessages[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = listMessages[position]
        // Each branch casts to the holder that onCreateViewHolder built for that type. Type 6 has
        // no branch because the divider row has nothing to bind.
        when (item.type) {
            0 -> {
                val viewHolder = holder as ItemLoadingViewHolder
                viewHolder.bind(item)
            }

            1 -> {
                val viewHolder = holder as ItemAiViewHolder
                viewHolder.bind(listener = listener, item, markwon)
            }

            2 -> {
                val viewHolder = holder as ItemRelatedViewHolder
                viewHolder.bind(listener, item)
            }

            3 -> {
                val viewHolder = holder as ItemSystemViewHolder
                viewHolder.bind(item)
            }

            4 -> {
                val viewHolder = holder as ItemUpgradeViewHolder
                viewHolder.bind(listener)
            }

            5 -> {
                val viewHolder = holder as ItemRatingViewHolder
                viewHolder.bind(listener, item)
            }


        }
    }

    /**
     * Type 0 and any number not listed below fall to the else branch and get the loading layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val binding = ItemSearchAiMainAiBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ItemAiViewHolder(binding)
            }

            2 -> {
                val binding = ItemSearchAiMainRelatedBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ItemRelatedViewHolder(binding)
            }

            3 -> {
                val binding = ItemSearchAiMainSystemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ItemSystemViewHolder(binding)
            }

            4 -> {
                val binding = ItemSearchAiMainUpgradeBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ItemUpgradeViewHolder(binding)
            }

            5 -> {
                val binding = ItemSearchAiMainRatingBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ItemRatingViewHolder(binding)
            }

            6 -> {
                val binding = ItemSearchAiMainLineBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ItemLineViewHolder(binding)
            }

            else -> {
                // Loading layout, used both for type 0 and as the fallback for unknown types.
                val binding = ItemSearchAiLoadingBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ItemLoadingViewHolder(binding)
            }
        }
    }

    /**
     * The loading row shows only the message title.
     */
    private class ItemLoadingViewHolder(val binding: ItemSearchAiLoadingBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SearchAiMessageModel) {
            binding.lblTitle.text = item.title

        }
    }

    /**
     * Holders are recycled, so the image and source adapters are created once per holder and
     * reused with new data on each bind.
     */
    class ItemAiViewHolder(val binding: ItemSearchAiMainAiBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private lateinit var imageAdapter: ItemImageAdapter
        private var sourceAdapter: ItemSourceAdapter? = null


        fun bind(listener: SearchAiMainListener, item: SearchAiMessageModel, markwon: Markwon) {
            // Visibility is set on every bind, so a recycled holder hides the image strip for a
            // message that has no images.
            binding.listViewImage.isVisible = item.listImages.isNotEmpty()
            binding.lblTitle.text = item.title

            // On the first bind only, this sets up a horizontal image strip and attaches the
            // adapter.
            if(!::imageAdapter.isInitialized){
                imageAdapter = ItemImageAdapter()
                binding.listViewImage.layoutManager =
                    LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                binding.listViewImage.adapter = imageAdapter
                Log.e("ItemAiViewHolder", "item.listImages = ${Gson().toJson(item.listImages)}")
            }
            // With no images, the inner adapter keeps its old data but stays hidden, because of
            // the visibility set above.
            if (item.listImages.isNotEmpty()) {
                imageAdapter.setData(item.listImages.toList())

                // The click listener is replaced on each bind, so an index is always looked up in
                // the current item's image list.
                imageAdapter.setListener(object : ImageAdapterListener{
                    override fun onImageClick(index: Int) {
                        listener.imageAction(index, item.listImages)
                    }
                })
            }

            // The source strip is built lazily on the first message that has sources. Messages
            // without sources just hide its container.
            if (item.listSources.isNotEmpty()) {
                if (sourceAdapter == null) {
                    sourceAdapter = ItemSourceAdapter(object : SourceAdapterListener {
                        override fun onSourceClick(value: String) {
                            listener.sourceAction(value)
                        }
                    })
                    binding.listViewSource.layoutManager =
                        LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                    binding.listViewSource.adapter = sourceAdapter
                }
                // toList passes a new list, so the inner adapter does not hold the model's own
                // collection.
                sourceAdapter!!.setData(item.listSources.toList())
                binding.viewSource.isVisible = true
            } else {
                binding.viewSource.isVisible = false
            }

            // Parses the markdown, renders it to a spanned result, and puts that result into the
            // content label.
            val node: Node = markwon.parse(item.content)
            val spanned = markwon.render(node)
            markwon.setParsedMarkdown(binding.lblContent, spanned)

            // The label follows item.isSpeaking, so it changes only when this row is rebound.
            binding.btnSpeak.text = if (item.isSpeaking) getString(R.string.stop) else getString(R.string.speak)

            // These handlers are set again on each bind so they act on the message currently
            // shown, not on one from an earlier bind.
            binding.btnCopy.safeSetOnClickListener {
                listener.copyAction(item.content)
            }

            binding.btnShare.safeSetOnClickListener {
                listener.shareAction(item.content)
            }

            binding.btnSelectText.safeSetOnClickListener {
                listener.selectTextAction(item.content)
            }

            binding.btnSpeak.safeSetOnClickListener {
                listener.speakAction(item)
            }
        }

    }

    /**
     * The related row is rebuilt on every bind. Clearing the container first stops a recycled
     * holder from piling up old entries; three related strings give exactly three child views.
     */
    private class ItemRelatedViewHolder(val binding: ItemSearchAiMainRelatedBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(listener: SearchAiMainListener, item: SearchAiMessageModel) {
            binding.viewContainer.removeAllViews()
            item.listRelated.forEach { related ->
                val itemView = ItemRelatedViewBinding.inflate(LayoutInflater.from(itemView.context), binding.root, false)
                // Each child shows one related string, and tapping it sends that same string to
                // relatedAction.
                itemView.lblContent.text = related
                binding.viewContainer.addView(itemView.root)

                itemView.root.safeSetOnClickListener {
                    listener.relatedAction(related)
                }
            }
        }
    }

    private class ItemSystemViewHolder(val binding: ItemSearchAiMainSystemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * A system message shows its content as plain text.
         */
        fun bind(item: SearchAiMessageModel) {
            binding.lblContent.text = item.content
        }
    }

    /**
     * Text and button visibility are worked out again on every bind, so they follow the current ad
     * config and purchase state.
     */
    private class ItemUpgradeViewHolder(val binding: ItemSearchAiMainUpgradeBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(listener: SearchAiMainListener) {
            // Puts NWAdsShared.point_bonus into the localized bonus template, which is then joined
            // after the watch-ad text with a space.
            val messageBonus =
                String.format(getString(R.string.message_point_bonus), NWAdsShared.point_bonus)
            binding.lblPointReward.text = getString(R.string.watch_ad_to_earn) + " " + messageBonus
            // The reward button shows only when the message_reward config exists and allowShow
            // returns true. A null config hides it.
            binding.btnReward.isVisible = CCARemoteConfig.adsId.message_reward?.allowShow() ?: false
            // The upgrade button is hidden once AppPreferences records a purchase.
            binding.btnUpgrade.isVisible = !AppPreferences.isPurchased

            binding.btnReward.safeSetOnClickListener {
                listener.rewardAction()
            }

            binding.btnUpgrade.safeSetOnClickListener {
                listener.upgradeAction()
            }
        }
    }

    private class ItemRatingViewHolder(val binding: ItemSearchAiMainRatingBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(listener: SearchAiMainListener, item: SearchAiMessageModel) {
            // The old listener is removed before the rating is reset to 0. Otherwise the reset
            // could send a 0 rating for whichever message this holder showed before.
            binding.rating.setOnRatingBarChangeListener(null)
            binding.rating.rating = 0f

            // The from-user flag is ignored, so any change made after this point is reported for
            // the bound item.
            binding.rating.setOnRatingBarChangeListener { _, rating, _ ->
                listener.ratingAction(item, rating)
            }
        }
    }

    /**
     * Supplies Glide preload requests, each built the same way and sized by imageWidthPixels and
     * imageHeightPixels.
     */
    private class MyPreloadModelProvider(
        private val items: MutableList<String>,
        private val context: Context
    ) : ListPreloader.PreloadModelProvider<String> {
        override fun getPreloadItems(position: Int): MutableList<String> {
            // The position must be a valid index into items. An empty URL yields no preload, and
            // any other URL yields exactly one.
            val url = items[position]
            return if (TextUtils.isEmpty(url)) {
                Collections.emptyList()
            } else Collections.singletonList(url)
        }

        /**
         * Sets the decode size, uses the same placeholder drawable while loading and on error, and
         * rounds corners by 8 dp converted with getDp.
         */
        override fun getPreloadRequestBuilder(item: String): RequestBuilder<*> {
            return Glide.with(context)
                .load(item)
                .override(imageWidthPixels, imageHeightPixels)
                .placeholder(R.drawable.img_placeholder_bot)
                .error(R.drawable.img_placeholder_bot)
                .transform(RoundedCorners(getDp(8)))
        }
    }

    /**
     * The divider row needs no binding, so this holder only wraps the inflated root.
     */
    private class ItemLineViewHolder(binding: ItemSearchAiMainLineBinding) :
        RecyclerView.ViewHolder(binding.root)
}
