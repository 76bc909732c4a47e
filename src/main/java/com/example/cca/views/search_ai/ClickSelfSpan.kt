/*
 * A Markwon link span that hands its link string to the given callback on click, without calling
 * the base LinkSpan click, and logs each click.
 */
package com.example.cca.views.search_ai

import android.util.Log
import android.view.View
import io.noties.markwon.LinkResolver
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.spans.LinkSpan

class ClickSelfSpan(theme: MarkwonTheme, link: String, resolver: LinkResolver, val callback: (String) -> Unit): LinkSpan(theme, link, resolver) {

    override fun onClick(widget: View) {
        Log.e("ClickSelfSpan", "onClick called")
        callback(link)
    }
}
