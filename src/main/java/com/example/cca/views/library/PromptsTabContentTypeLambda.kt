/*
 * Maps a list index to whatever contentType returns for the item at that index.
 */
package com.example.cca.views.library

class PromptsTabContentTypeLambda(
    private val contentType: Function1<LibraryImage, Any?>,
    private val items: List<LibraryImage>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return run { contentType(items[index]) }
    }
}
