/*
 * Callback for taps on an image row, receiving its position.
 */
package com.example.cca.view_ver_2.search_ai.item_adapter

interface ImageAdapterListener {
    fun onImageClick(index : Int)
}
