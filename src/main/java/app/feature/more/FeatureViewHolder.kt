/*
 * Holds a feature row's binding, which the adapter reads when binding.
 */
package app.feature.more

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemMoreFeatureBinding

class FeatureViewHolder(val binding: ItemMoreFeatureBinding) :
    RecyclerView.ViewHolder(binding.root)
