/*
 * Wraps the header row; the binding isn't kept, since nothing is bound to it.
 */
package app.feature.more

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemHeaderMoreFeatureBinding

class HeaderViewHolder(binding: ItemHeaderMoreFeatureBinding) :
    RecyclerView.ViewHolder(binding.root)
