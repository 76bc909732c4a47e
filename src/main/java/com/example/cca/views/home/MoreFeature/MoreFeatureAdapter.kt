/*
 * Shows MoreFeatureModel entries in a RecyclerView, picking a layout for each entry from its type
 * field. The model's type is reused as the view type, so creating and binding each row follow the
 * same numbers. setContent swaps in a whole new list and redraws every row. Each bound row sends
 * its taps to the MoreFeatureListener passed in. The prompt-image card also reads the purchase
 * flag and a remaining-use counter to choose between the image callback and the purchase callback.
 */
package com.example.cca.views.Home.MoreFeature

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ItemHeaderMoreFeatureBinding
import com.example.cca.databinding.ItemMoreFeatureBinding
import com.example.cca.databinding.ItemPromptImageBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.Config
import com.example.cca.model.MoreFeatureModel

class MoreFeatureAdapter(private val listener: MoreFeatureListener, private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Reads the current list without a bounds check, which works because RecyclerView only passes
     * positions below getItemCount.
     */
    private fun getItem(position: Int) = list[position]
    private var list = arrayListOf<MoreFeatureModel>();
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The fragment's span lookup also calls this, so the type numbers here decide the grid layout
     * as well as which holder is used.
     */
    override fun getItemViewType(position: Int): Int {
        return list[position].type
    }

    // Type 1 is the prompt image item, type 3 the header; anything else is a regular feature.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The casts hold because onCreateViewHolder built each holder from the same type value;
        // for example, type 1 always gets a PromptImageViewHolder.
        when(item.type){
            1 -> {
                (holder as PromptImageViewHolder).bind(listener, item, context)
            }

            // The header layout is static, so there is nothing to bind.
            3 -> {
            }

            else -> {
                (holder as FeatureViewHolder).bind(listener, item, context)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        when(viewType){
            1 -> {
                val binding = ItemPromptImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                viewHolder = PromptImageViewHolder(binding)
            }
            3 -> {
                val binding = ItemHeaderMoreFeatureBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                viewHolder = ItemHeaderViewHolder(binding)
            }
            else -> {
                val binding = ItemMoreFeatureBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                viewHolder = FeatureViewHolder(binding)
            }
        }

        return viewHolder
    }

    /**
     * Stores the caller's list itself rather than a copy, and notifyDataSetChanged rebinds every
     * visible row.
     */
    fun setContent(list: ArrayList<MoreFeatureModel>){
        this.list = list
        this.notifyDataSetChanged()
    }

    class FeatureViewHolder(val binding: ItemMoreFeatureBinding): RecyclerView.ViewHolder(binding.root){
        private fun setupUI(item: MoreFeatureModel, context: Context) {
            // hexBgColor, image_name, label and description are used as resource ids, so each must
            // point to an existing resource or the get calls throw.
            binding.viewIcon.setCardBackgroundColor(context.getColor(item.hexBgColor))
            binding.imgIcon.setImageResource(item.image_name)
            binding.lblTitle.text = context.getString(item.label)
            binding.lblDescription.text = context.getString(item.description)
        }

        fun bind(listener: MoreFeatureListener, item: MoreFeatureModel, context: Context){
            setupUI(item, context)
            // Each bind replaces the previous click listener, so a recycled view reports the item
            // it shows now.
            binding.root.safeSetOnClickListener {
                listener.didSelectedFeature(item)
            }
        }
    }

    class PromptImageViewHolder(val binding: ItemPromptImageBinding): RecyclerView.ViewHolder(binding.root){
        fun bind(listener: MoreFeatureListener, item: MoreFeatureModel, context: Context){
            if (Config.isPurchased) {
                binding.lblUpgrade.visibility = View.GONE
            } else {
                // Puts the remaining prompt-image count into the format placeholder of the string
                // resource.
                binding.lblUpgrade.text = String.format(context.getString(R.string.message_upgrade_prompt_image), AppPreferences.count_prompt_image)
            }
            // Free users can open the prompt image feature while they still have uses left.
            binding.btnPromptImg.safeSetOnClickListener {
                // The purchase flag and the count are read when the button is tapped, not when the
                // row is bound; a free user with a count of 0 is sent to didSelectedIAP.
                if (Config.isPurchased) {
                    listener.didSelectedImage(item)
                } else if (AppPreferences.count_prompt_image > 0) {
                    listener.didSelectedImage(item)
                } else {
                    listener.didSelectedIAP()
                }
            }
            // The tutorial button forwards the tap whatever the purchase state is.
            binding.btnTutorial.safeSetOnClickListener {
                listener.didSelectedTutorial()
            }
        }
    }

    /**
     * Keeps no reference to its binding, since the header shows nothing that depends on the item.
     */
    private class ItemHeaderViewHolder(binding: ItemHeaderMoreFeatureBinding): RecyclerView.ViewHolder(binding.root){}
}
