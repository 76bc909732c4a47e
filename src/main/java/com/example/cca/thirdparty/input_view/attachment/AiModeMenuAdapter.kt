/*
 * Supplies the rows of the AI mode popup list. Each row shows an icon, a title and a badge dot.
 * The icon comes from a remote URL through Glide, drawn without tint, when the item has one.
 * Otherwise it comes from a local drawable tinted with the title color. The dot is visible only
 * for modes in badgeModes.
 */
package com.example.cca.thirdparty.input_view.attachment

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.example.cca.R
import com.example.cca.thirdparty.input_view.model.AiMode
import com.example.cca.thirdparty.input_view.model.AiModeItem

class AiModeMenuAdapter(
    private val context: Context,
    private val items: List<AiModeItem>,
    private val badgeModes: Set<AiMode> = emptySet()
) : BaseAdapter() {

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): AiModeItem = items[position]

    /**
     * The row id is the position, so ids are not stable across list changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The list may pass a recycled row, so every view state below is set on each call.
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.item_ai_mode_menu, parent, false)

        val item = getItem(position)

        val imageView = view.findViewById<ImageView>(R.id.ivIcon)

        if (item.iconUrl.isNotEmpty()) {
            // The tint is cleared because a recycled row may still carry the tint set by the
            // local-icon branch.
            imageView.imageTintList = null
            Glide.with(context)
                .load(item.iconUrl)
                .into(imageView)
        } else {
            imageView.imageTintList =
                ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.title_color)
                )
            imageView.setImageResource(item.iconRes)
        }

        view.findViewById<TextView>(R.id.tvTitle).text = item.title

        view.findViewById<View>(R.id.viewBadgeDot).visibility =
            if (item.mode in badgeModes) View.VISIBLE else View.GONE

        return view
    }
}
