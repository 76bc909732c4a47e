package com.example.cca.views.library

class ImagesTabContentType(
    private val items: List<LibraryImage>
) : Function1<Int, Any?> {
    /**
     * Indexing still throws for an out-of-range index even though the result is discarded.
     */
    override fun invoke(index: Int): Any? {
        // The item is looked up, but every image shares the default (null) content type
        items[index]
        return null
    }
}
