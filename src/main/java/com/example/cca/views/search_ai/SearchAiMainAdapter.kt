/*
 * Shows the search-AI conversation as a RecyclerView list. getItemViewType passes each model's
 * type straight through, so the same number picks the layout in onCreateViewHolder and the bind
 * branch in onBindViewHolder. Row actions such as copy, share, speak, related, source, image,
 * upgrade, reward and rating go back through SearchAiMainListener. getData stores heightLeft
 * before submitting, because the last answer row reads it while binding to decide how tall it is.
 * After the diff is applied the adapter reports the last index, and the loading row reports its
 * own height once it has been laid out.
 */
package com.example.cca.views.search_ai

import android.text.Spanned
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.databinding.ItemRelatedViewBinding
import com.example.cca.databinding.PopupAiMessageToolsBinding
import com.example.cca.databinding.ItemSearchAiLoadingBinding
import com.example.cca.databinding.ItemSearchAiMainAiBinding
import com.example.cca.databinding.ItemSearchAiMainLineBinding
import com.example.cca.databinding.ItemSearchAiMainRatingBinding
import com.example.cca.databinding.ItemSearchAiMainRelatedBinding
import com.example.cca.databinding.ItemSearchAiMainSystemBinding
import com.example.cca.databinding.ItemSearchAiMainUpgradeBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.model.database_model.SearchAiMessageModel
import com.example.cca.thirdparty.calculateTextHeight
import com.example.cca.thirdparty.dpToPx
import com.example.cca.thirdparty.getDp
import com.example.cca.thirdparty.getString
import com.example.cca.thirdparty.safeSetOnClickListener
import com.example.cca.views.search_ai.item_adapter.ImageAdapterListener
import com.example.cca.views.search_ai.item_adapter.ItemImageAdapter
import com.example.cca.views.search_ai.item_adapter.ItemSourceAdapter
import com.example.cca.views.search_ai.item_adapter.SourceAdapterListener
import io.noties.markwon.Markwon

/**
 * These are top-level values, so they are computed once, when this file's facade class is first
 * loaded.
 */
val imageWidthPixels: Int = getDp(260)
val imageHeightPixels: Int = getDp(130)

/**
 * Holds the shared listener and Markwon instance for every holder; the inner holders read
 * heightLeft and listener from this outer instance.
 */
class SearchAiMainAdapter(private val listener: SearchAiMainListener, private val markwon: Markwon) :
    ListAdapter<SearchAiMessageModel, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    companion object {
        /**
         * The numbers are compared with SearchAiMessageModel.type as the view model sets it: 1
         * gives the answer row, 2 the related row, 3 system text, 4 upgrade, 5 rating and 6 a
         * divider line. Type 0 is the loading row and has no constant here.
         */
        private const val TYPE_EMPTY = 1
        private const val TYPE_ANSWER = 2
        private const val TYPE_RELATED = 3
        private const val TYPE_SYS_MES = 4
        private const val TYPE_UPGRADE = 5
        private const val TYPE_RATE = 6
        private const val TYPE_LOADING = 7

        /**
         * Rows keep their identity by id, so an updated model with the same id is rebound in place
         * rather than removed and re-added; contents are compared with SearchAiMessageModel's own
         * ==.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SearchAiMessageModel>() {
            override fun areItemsTheSame(
                oldItem: SearchAiMessageModel, newItem: SearchAiMessageModel
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: SearchAiMessageModel, newItem: SearchAiMessageModel
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    private val tag = "SearchAiMainAdapter"
    // Height in pixels still free below the content, as given by the caller of getData; it is used
    // only when the last answer row is bound.
    private var heightLeft = 0F

    // heightLeft must be set before submitList, because binds triggered by the new list read it.
    // An empty list gives index -1, so no position is reported.
    fun getData(listChat: ArrayList<SearchAiMessageModel>, heightLeft: Float) {
        Log.e(tag, "get data called !!!")
        this.heightLeft = heightLeft
        val index = listChat.lastIndex
        // The callback runs only after the diff has been committed, so the reported index already
        // exists in currentList.
        submitList(listChat) {
            if (index != -1) listener.onLoadingItemAdded(index)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is the raw model type from getItemViewType. Each branch here must build the
        // holder class that the matching onBindViewHolder branch casts to, or the cast throws.
        when (viewType) {
            TYPE_EMPTY -> {
                val binding = ItemSearchAiMainAiBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return ItemAiViewHolder(binding)
            }

            TYPE_ANSWER -> {
                val binding = ItemSearchAiMainRelatedBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )

                return ItemRelatedViewHolder(binding)
            }

            TYPE_RELATED -> {
                val binding = ItemSearchAiMainSystemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return ItemSystemViewHolder(binding)
            }

            TYPE_SYS_MES -> {
                val binding = ItemSearchAiMainUpgradeBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )

                return ItemUpgradeViewHolder(binding)
            }

            TYPE_UPGRADE -> {
                val binding = ItemSearchAiMainRatingBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )

                return ItemRatingViewHolder(binding)
            }

            TYPE_RATE -> {
                val binding = ItemSearchAiMainLineBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )

                return ItemLineViewHolder(binding)
            }

            TYPE_LOADING -> {
                val binding = ItemSearchAiLoadingBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )

                return ItemLoadingViewHolder(binding)
            }

        }
        // Type 0 and any number without a branch above fall through to here and get the loading
        // layout.
        val binding = ItemSearchAiLoadingBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return ItemLoadingViewHolder(binding)

    }


    override fun getItemCount(): Int {
        return currentList.size
    }

    // No mapping step: the stored type number itself is the view type.
    override fun getItemViewType(position: Int): Int {
        return currentList[position].type
    }

    // Rows of type 6 bind nothing, because their holder has no data. Every other branch casts the
    // holder to the class that onCreateViewHolder built for the same type.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = currentList[position]
        when (item.type) {
            TYPE_RELATED -> {
                holder as ItemSystemViewHolder
                holder.bind(item)
            }

            TYPE_SYS_MES -> {
                holder as ItemUpgradeViewHolder
                holder.bind(item, listener)
            }

            TYPE_UPGRADE -> {
                holder as ItemRatingViewHolder
                holder.bind(listener, item)
            }

            TYPE_EMPTY -> {
                holder as ItemAiViewHolder
                holder.bind(listener, item, markwon)
            }

            TYPE_ANSWER -> {
                // An item with no related suggestions still takes a position, but its whole row is
                // hidden.
                if (item.listRelated.isNotEmpty()) {
                    holder.itemView.isVisible = true
                } else holder.itemView.isVisible = false

                if (holder is ItemRelatedViewHolder) {
                    holder.bind(listener, item)
                }
            }

            // Type 0 is matched by its literal value because no constant is defined for it.
            0 -> {
                holder as ItemLoadingViewHolder
                holder.bind(item)
            }
        }
    }

    // The placeholder row shown while a request is running. It displays the prompt as its title.
    inner class ItemLoadingViewHolder(val binding: ItemSearchAiLoadingBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Each bind posts a new height report, so rebinding the row reports its height again.
         */
        fun bind(item: SearchAiMessageModel) {
            binding.lblTitle.text = item.title
            // Before this view has been laid out its height is 0, so it is read after layout.
            itemView.post { listener.heightOfUserInput(itemView.height.toFloat()) }
        }

    }


    // The assistant answer row: image strip, source strip, markdown body, action buttons and a
    // "more" pop-up.
    inner class ItemAiViewHolder(val binding: ItemSearchAiMainAiBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The nested adapters are created on the first bind and kept, so a recycled holder reuses
         * them and only swaps their data.
         */
        private lateinit var imageAdapter: ItemImageAdapter
        private lateinit var sourceAdapter: ItemSourceAdapter

        fun bind(listener: SearchAiMainListener, item: SearchAiMessageModel, markwon: Markwon) {
            binding.listViewImage.isVisible = item.listImages.isNotEmpty()
            binding.lblTitle.text = item.title

            // The image list is always wired on the first bind, even without images. Its
            // visibility, set just above, decides whether it shows.
            if (!::imageAdapter.isInitialized) {
                imageAdapter = ItemImageAdapter()
                binding.listViewImage.layoutManager = LinearLayoutManager(
                    itemView.context,
                    RecyclerView.HORIZONTAL,
                    false
                )
                binding.listViewImage.adapter = imageAdapter
            }

            // The click listener is replaced on every bind that has images, so an index maps into
            // the images of the item bound now. When an item has no images, the old data stays in
            // the adapter but the list is hidden.
            if (item.listImages.isNotEmpty()) {
                imageAdapter.setData(item.listImages.toList())
                imageAdapter.setListener(object : ImageAdapterListener {
                    override fun onImageClick(index: Int) {
                        listener.imageAction(index, item.listImages)
                    }
                })
            }

            // The source adapter is only created once some item has sources. When the sources are
            // empty the section is hidden and the adapter is never touched.
            if (item.listSources.isNotEmpty()) {
                if (!::sourceAdapter.isInitialized) {
                    sourceAdapter = ItemSourceAdapter(object : SourceAdapterListener {
                        override fun onSourceClick(value: String) {
                            listener.sourceAction(value)
                        }
                    })
                    binding.listViewSource.layoutManager = LinearLayoutManager(
                        itemView.context, RecyclerView.HORIZONTAL, false
                    )
                    binding.listViewSource.adapter = sourceAdapter
                }
                sourceAdapter.setData(item.listSources.toList())

                binding.viewSource.visibility = View.VISIBLE
            } else binding.viewSource.visibility = View.GONE

            // The copy, share and more buttons are hidden for an answer with empty content.
            binding.viewContainerButton.root.visibility =
                if (item.content.isEmpty()) View.GONE else View.VISIBLE

            // The content is parsed and rendered to a Spanned, then setParsedMarkdown puts it on
            // the label and applies Markwon's plugins to the TextView.
            val markdown: Spanned = markwon.parse(item.content).let { markwon.render(it) }
            markwon.setParsedMarkdown(binding.lblContent, markdown)

            // Only the last row can stretch. If the measured text height plus the 24.dpToPx()
            // margin is at least heightLeft, the row wraps its content; otherwise it takes
            // MATCH_PARENT and fills the free space. For example, a measured total of 500 against
            // a heightLeft of 800 gives MATCH_PARENT. Every non-last row wraps.
            item.isLastItem.apply {
                if (this) {
                    if (binding.lblContent.calculateTextHeight(
                            binding.lblContent.text.toString()
                        ) + 24.dpToPx() >= heightLeft
                    ) {
                        binding.viewMain.layoutParams =
                            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    } else binding.viewMain.layoutParams =
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                } else binding.viewMain.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

            // Select and speak sit in the row's "more" pop-up, as in the chat.
            val more = PopupAiMessageToolsBinding.inflate(LayoutInflater.from(itemView.context))
            // A new pop-up and its inflated view are made on every bind. The final true makes the
            // PopupWindow focusable.
            val popup = PopupWindow(more.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            // Inside the apply block below, these locals win over any viewContainerButton members
            // of the same name, so btnSelect and btnSpeak there mean the pop-up's buttons.
            val btnSelect = more.btnSelect
            val btnSpeak = more.btnSpeak
            binding.viewContainerButton.apply {
                btnMore.safeSetOnClickListener { popup.showAsDropDown(it) }
                // The label follows the model's isSpeaking flag: while that message is being read
                // aloud, the button offers stop.
                btnSpeak.contentDescription = if (item.isSpeaking) getString(R.string.stop) else getString(R.string.speak)

                btnCopy.safeSetOnClickListener {
                    ChatAnalytics.itemMoreActionClick("copy")
                    listener.copyAction(item.content)
                }
                btnShare.safeSetOnClickListener {
                    ChatAnalytics.itemMoreActionClick("share")
                    listener.shareAction(item.content)
                }
                btnSelect.safeSetOnClickListener {
                    popup.dismiss()
                    ChatAnalytics.itemMoreActionClick("select_text")
                    listener.selectTextAction(item.content)
                }

                // The selected state is set from the model on bind and flipped on tap so the
                // button changes at once; the real speaking state comes back through the model on
                // a later bind.
                btnSpeak.isSelected = item.isSpeaking
                btnSpeak.safeSetOnClickListener {
                    popup.dismiss()
                    ChatAnalytics.itemMoreActionClick("speak")
                    btnSpeak.isSelected = !btnSpeak.isSelected
                    listener.speakAction(item)
                }
            }

        }
    }

    // Builds one child view per related suggestion. A tap sends that suggestion's text to
    // relatedAction.
    private class ItemRelatedViewHolder(val binding: ItemSearchAiMainRelatedBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(listener: SearchAiMainListener, item: SearchAiMessageModel) {
            // Recycled holders still hold the previous item's children, so they are cleared before
            // the new rows are inflated.
            binding.viewContainer.removeAllViews()
            item.listRelated.forEach { related ->
                val bindingChild = ItemRelatedViewBinding.inflate(
                    LayoutInflater.from(itemView.context), binding.root as ViewGroup, false
                )

                bindingChild.lblContent.text = related
                binding.viewContainer.addView(bindingChild.root)

                bindingChild.root.safeSetOnClickListener {
                    listener.relatedAction(related)
                }
            }
        }
    }

    private class ItemSystemViewHolder(val binding: ItemSearchAiMainSystemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: SearchAiMessageModel) {
            binding.lblContent.text = item.content
        }
    }

    private class ItemUpgradeViewHolder(val binding: ItemSearchAiMainUpgradeBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The points label and the reward button are hidden on every bind, so their click listener
         * has no visible target here.
         */
        fun bind(item: SearchAiMessageModel, listener: SearchAiMainListener) {
            binding.lblPointStar.isVisible = false
            binding.btnReward.isVisible = false

            // Purchased users see neither the upgrade button nor the title. Others see the title,
            // and they see the button only when the item's isShowIap is true.
            if (AppPreferences.isPurchased) {
                binding.btnUpgrade.isVisible = false
                binding.lblTitle.isVisible = false
            } else {
                binding.btnUpgrade.isVisible = item.isShowIap
                binding.lblTitle.isVisible = true
            }

            binding.lblContent.text = item.content

            binding.btnReward.safeSetOnClickListener { _ ->
                listener.rewardAction()
            }

            binding.btnUpgrade.safeSetOnClickListener { _ ->
                listener.upgradeAction()
            }
        }
    }

    private class ItemRatingViewHolder(val binding: ItemSearchAiMainRatingBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(listener: SearchAiMainListener, item: SearchAiMessageModel) {
            // The listener is detached before the rating is reset to 0. Otherwise the reset on a
            // recycled holder would fire ratingAction for the new item.
            binding.rating.onRatingBarChangeListener = null
            binding.rating.rating = 0f

            binding.rating.setOnRatingBarChangeListener { _, fl, _ ->
                listener.ratingAction(item, fl)
            }
        }

    }

    // The divider row needs no binding, so the binding is not kept.
    private class ItemLineViewHolder(binding: ItemSearchAiMainLineBinding) :
        RecyclerView.ViewHolder(binding.root)

}
