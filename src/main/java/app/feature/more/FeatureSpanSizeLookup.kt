package app.feature.more

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Pairs with the two-column GridLayoutManager in MoreFeatureBottomSheet.
 */
class FeatureSpanSizeLookup(
    val fragment: MoreFeatureBottomSheet
) : GridLayoutManager.SpanSizeLookup() {
    // Type 0 items take one column; every other row spans the full width
    override fun getSpanSize(position: Int): Int {
        // Reads the fragment's adapter, so the lookup must not run before onCreateView assigns it.
        return if (fragment.adapter.getItemViewType(position) == 0) {
            1
        } else {
            2
        }
    }
}
