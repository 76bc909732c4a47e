/*
 * Shows the feature list as a grid of mixed row types. Each item's type picks the row layout in
 * onCreateViewHolder and the bind branch in onBindViewHolder, so the casts there hold only while
 * both methods use the same codes. Type 1 is the prompt-image row, type 3 a header, and every
 * other type a feature card. Taps go through FeatureClickAction and TutorialClickAction, which
 * reach the sheet through the listener.
 */
package app.feature.more

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemHeaderMoreFeatureBinding
import app.ui.binding.ItemMoreFeatureBinding
import app.ui.binding.ItemPromptImageBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.Config
import com.example.cca.model.MoreFeatureModel
import com.example.cca.R
import util.ViewClickHelper

class MoreFeatureAdapter(
    val listener: MoreFeatureListener,
    val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The sheet replaces this whole list and then calls notifyDataSetChanged; positions index
     * straight into it.
     */
    var items = arrayListOf<MoreFeatureModel>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Every code other than 1 and 3, such as 0 or 2, gets the feature card layout.
        if (viewType == 1) {
            val binding =
                ItemPromptImageBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            return PromptImageViewHolder(
                binding
            )
        } else if (viewType == 3) {
            val binding =
                ItemHeaderMoreFeatureBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            return HeaderViewHolder(
                binding
            )
        } else {
            val binding =
                ItemMoreFeatureBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            return FeatureViewHolder(
                binding
            )
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val item = items[position]
        val context = this.context
        val listener = listener
        if (item.type == 1) {
            val binding = (holder as PromptImageViewHolder).binding
            // Without a purchase, the upgrade label shows the message resource formatted with the
            // remaining prompt-image count as its only argument; for example, a count of 3 is
            // passed in as 3.
            if (Config.isPurchased()) {
                binding.lblUpgrade.visibility =
                    View.GONE
            } else {
                binding.lblUpgrade.text =
                    String.format(
                        context.getString(
                            R.string.message_upgrade_prompt_image
                        ),
                        AppPreferences.count_prompt_image
                    )
            }
            // Mode 1 makes the click action run the purchase and count check before it opens the
            // edit screen.
            ViewClickHelper.setOnClick(
                binding.btnPromptImg,
                FeatureClickAction(listener, item, 1)
            )
            ViewClickHelper.setOnClick(
                binding.btnTutorial,
                TutorialClickAction(listener)
            )
        } else if (item.type == 3) {
            // The header row has nothing to bind
        } else {
            val binding = (holder as FeatureViewHolder).binding
            // Every field used here is a resource id: hexBgColor goes to getColor, image_name to
            // setImageResource, and label and description to getString.
            binding.cardView.setCardBackgroundColor(context.getColor(item.hexBgColor))
            binding.imageView.setImageResource(item.image_name)
            binding.titleText.setText(context.getString(item.label))
            binding.detailText.setText(context.getString(item.description))
            // Mode 0 opens the edit screen without any purchase check.
            ViewClickHelper.setOnClick(
                binding.rootLayout,
                FeatureClickAction(
                    listener,
                    item,
                    0
                )
            )
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

}
