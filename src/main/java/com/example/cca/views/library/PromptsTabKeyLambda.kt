/*
 * Returns whatever key produces for the item at the given index; an index outside the list throws.
 */
package com.example.cca.views.library

import com.example.cca.network.modules.ItemKeyFunction

class PromptsTabKeyLambda(
    private val key: ItemKeyFunction,
    private val items: List<LibraryImage>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return run { key(items[index]) }
    }
}
