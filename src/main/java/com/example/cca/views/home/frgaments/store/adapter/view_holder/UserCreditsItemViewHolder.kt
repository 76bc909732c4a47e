/*
 * Fills the user credits header. The current point total goes into a string resource's
 * placeholder. The pro-user note is rewritten to match the active subscription and then rendered
 * as HTML.
 */
package com.example.cca.views.home.frgaments.store.adapter.view_holder

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.R
import com.example.cca.databinding.UserCreditsItemBinding
import com.example.cca.manager.qonversion_iap.ChataiNWQon
import com.example.cca.model.StoreItem
import com.example.cca.thirdparty.getString
import java.text.DecimalFormat

class UserCreditsItemViewHolder(private val binding: UserCreditsItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: StoreItem) {
        // Format the user's current points
        val points = DecimalFormat("#,###").format(item.currentPoint)
        val string = getString(R.string.points_format)
        // The points are already formatted text, so the %1$d placeholder is replaced directly
        // instead of filled by format; 1500 becomes "1,500" in a comma-grouping locale.
        binding.lblPoints.text = string.replace("%1\$d", points)

        val context = binding.root.context

        val isWeek = ChataiNWQon.isWeeklySubscription()
        val isYear = ChataiNWQon.isYearlySubscription()

        // Weekly is checked first, so when both checks are true the amount is 30,000, and with
        // neither it stays 20,000.
        val msg = when {
            isWeek -> "30,000"
            isYear -> "50,000"
            else -> "20,000"
        }
        // Each grouping style the resource text may use for 20,000 is swapped for the new amount
        // in the same style; a yearly plan gives "50,000", "50.000" or "50 000".
        val txt = context.getString(R.string.note_as_a_pro_user_you_will_receive_20_000_extra_points_each_day_to_enjoy_chatbot_ai)
            .replace("20,000", msg)
            .replace("20.000", msg.replace(",", "."))
            .replace("20 000", msg.replace(",", " "))
        // Legacy mode turns any markup in the resource into styled text.
        binding.lblDescription.text = HtmlCompat.fromHtml(txt, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
