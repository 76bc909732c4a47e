package com.example.cca.views.home.frgaments.settings.compose

import com.example.cca.model.LanguageModelNew

// Content type of a language row; every row uses the default (null) type
class LanguageItemKey(private val items: List<LanguageModelNew>) : (Int) -> Any? {
    /**
     * Indexing items still throws for an out-of-range index before returning the shared null type.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
