package com.example.cca.views.new_chat.gen_image_template.compose

import com.example.cca.model.network_model.GenImageTemplate

// All templates share the same (null) content type
class ItemContentTypeLambda(
    private val items: List<GenImageTemplate>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The lookup throws on an out-of-range index, as in the key and span lambdas.
        items[index]
        return null
    }
}
