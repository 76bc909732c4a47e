/*
 * Callback an image list uses to report which image position was tapped.
 */
package com.example.cca.views.search_ai.item_adapter

interface ImageAdapterListener {
    fun onImageClick(index: Int)
}
