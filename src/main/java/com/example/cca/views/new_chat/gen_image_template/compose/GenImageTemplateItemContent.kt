/*
 * Builds the staggered-grid item lambda. Each index looks up its template and draws a
 * GenImageTemplateCard whose click passes that template to onTemplateClick.
 */
package com.example.cca.views.new_chat.gen_image_template.compose

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import com.example.cca.model.network_model.GenImageTemplate

// Draws the template card at a grid index
class GenImageTemplateItemContent(
    private val items: List<GenImageTemplate>,
    private val onTemplateClick: (GenImageTemplate) -> Unit,
) {
    /**
     * An index outside items throws, so the grid's item count must equal items.size.
     */
    val content: @Composable LazyStaggeredGridItemScope.(Int) -> Unit = { index ->
        val template = items[index]
        GenImageTemplateCard(
            template = template,
            onClick = { onTemplateClick(template) },
        )
    }
}
