/*
 * Styles the text inside each think tag during Markwon's HTML rendering by returning three spans,
 * which the simple handler applies over the tag's content.
 */
package com.example.cca.thirdparty

import android.graphics.Color
import android.graphics.Typeface
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.RenderProps
import io.noties.markwon.html.HtmlTag
import io.noties.markwon.html.tag.SimpleTagHandler

/**
 * Renders a model's <think>…</think> reasoning apart from the answer: smaller, grey and italic.
 */
class ThinkTagHandler : SimpleTagHandler() {
    /**
     * A new array of spans is built on each call, so no span instance is shared between two think
     * tags.
     */
    override fun getSpans(configuration: MarkwonConfiguration, renderProps: RenderProps, tag: HtmlTag): Any =
        arrayOf(StyleSpan(Typeface.ITALIC), ForegroundColorSpan(Color.GRAY), RelativeSizeSpan(0.9f))

    override fun supportedTags(): Collection<String> = listOf("think")
}
