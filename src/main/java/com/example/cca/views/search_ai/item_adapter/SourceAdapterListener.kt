/*
 * Callback a source list uses to report the link of a tapped source.
 */
package com.example.cca.views.search_ai.item_adapter

interface SourceAdapterListener {
    fun onSourceClick(value: String)
}
