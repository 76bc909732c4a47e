package com.example.cca.views.choose_bot

/**
 * Default value for [LazyListScope.items] `contentType` parameter.
 */
object ChooseBotItemsDefaultContentType : Function1<Any?, Any?> {
    /**
     * Returns null so every item shares one content type.
     */
    override fun invoke(item: Any?): Any? = null
}
