package com.example.cca.views.new_chat.gen_image_template.compose

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import com.example.cca.model.network_model.GenImageTemplate

// Maps a grid index to the span of the template at that index
class ItemSpanLambda(
    private val span: (GenImageTemplate) -> StaggeredGridItemSpan,
    private val items: List<GenImageTemplate>,
) : (Int) -> StaggeredGridItemSpan {
    /**
     * Called per grid index. An index past items throws IndexOutOfBoundsException, so the list
     * must match the grid's item count.
     */
    override fun invoke(index: Int): StaggeredGridItemSpan {
        val item = items[index]
        return span(item)
    }
}
