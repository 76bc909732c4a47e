/*
 * Gives every topic chip a null content type; items[index] is still read, so the index must be in
 * range.
 */
package com.example.cca.views.home.frgaments.ai_store.compose

class TopicChipContentType(
    private val items: List<String>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
