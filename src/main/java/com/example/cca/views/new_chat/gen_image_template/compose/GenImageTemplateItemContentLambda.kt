/*
 * Emits one GenImageTemplateCard per template into a lazy staggered grid, giving each card a click
 * callback already bound to its template.
 */
package com.example.cca.views.new_chat.gen_image_template.compose

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.runtime.remember
import com.example.cca.model.network_model.GenImageTemplate

/** Adds one grid cell per template, keyed by [key]. */
fun LazyStaggeredGridScope.GenImageTemplateItemContentLambda(
    templates: List<GenImageTemplate>,
    key: (GenImageTemplate) -> Any,
    onTemplateClick: (GenImageTemplate) -> Unit
) {
    // Compose lazy layouts reject duplicate keys, so key must return a distinct value for every
    // template.
    items(templates, key = key) { template ->
        val onClick = remember(onTemplateClick, template) { { onTemplateClick(template) } }
        // The click lambda is remembered per callback and template, so the card gets the same
        // instance across recompositions until one changes.
        GenImageTemplateCard(template, onClick)
    }
}
