/*
 * Callback for taps on a source card, receiving a link string.
 */
package com.example.cca.view_ver_2.search_ai.item_adapter

interface SourceAdapterListener {
    fun onSourceClick(value : String)
}
