/*
 * Fills a credit pack row from a StoreItem: points with a star icon, the price and the
 * description, with fallbacks for empty text. The buy button is wired to the callback given at
 * bind time. For example, DecimalFormat "#,###" turns 12500 into "12,500" in a locale that groups
 * with commas.
 */
package com.example.cca.views.home.frgaments.store.adapter.view_holder

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.databinding.ItemCreditsViewHolderBinding
import com.example.cca.model.StoreItem
import com.example.cca.thirdparty.safeSetOnClickListener
import com.qonversion.android.sdk.dto.products.QProduct
import java.text.DecimalFormat

class CreditsItemViewHolder(private val binding: ItemCreditsViewHolderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: StoreItem, onClickBuy: (QProduct?) -> Unit) {
        // Set up the buy action
        binding.btnBuy.safeSetOnClickListener {
            // The listener is replaced on every bind, so a recycled row always reports the item it
            // currently shows.
            onClickBuy.invoke(item.qProduct)
        }

        // Format the points, price and description of the passed-in store item
        binding.lblPoints.text = DecimalFormat("#,###").format(item.pointCredit)
        val box = ContextCompat.getDrawable(itemView.context, R.drawable.ic_star_credits)
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
        // the icon has no size.
        box?.setBounds(0, 0, box.intrinsicWidth, box.intrinsicHeight)
        binding.lblPoints.setCompoundDrawables(null, null, box, null)

        binding.lblPriceCredits.text = item.price.ifEmpty { "0" }
        binding.lblDescription.text = item.description.ifEmpty { "No description available" }
    }
}
