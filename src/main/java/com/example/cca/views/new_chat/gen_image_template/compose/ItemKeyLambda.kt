package com.example.cca.views.new_chat.gen_image_template.compose

import com.example.cca.model.network_model.GenImageTemplate

// Maps a grid index to the key of the template at that index
class ItemKeyLambda(
    private val key: (GenImageTemplate) -> Any,
    private val items: List<GenImageTemplate>,
) : (Int) -> Any {
    /**
     * Keys must be unique within items, and an index past the list throws.
     */
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(item)
    }
}
