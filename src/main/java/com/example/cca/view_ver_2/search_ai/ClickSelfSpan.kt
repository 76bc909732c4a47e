/*
 * A Markwon link span that logs each tap and hands its link to the callback without calling the
 * resolver. Every constructor argument except callback must be non-null.
 */
package com.example.cca.view_ver_2.search_ai

import android.util.Log
import android.view.View

import io.noties.markwon.LinkResolver
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.spans.LinkSpan

class ClickSelfSpan(
    theme: MarkwonTheme?,
    link: String?,
    resolver: LinkResolver?,
    val callback: (String) -> Unit
) : LinkSpan(theme!!, link!!, resolver!!) {

    override fun onClick(widget: View) {
        Log.e("ClickSelfSpan", "onClick called")
        callback(link)
    }

}
