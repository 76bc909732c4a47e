/*
 * Markwon plugin action that registers a ThinkTagHandler on the HtmlPlugin it is applied to.
 */
package com.example.cca.view_ver_2.new_chat

import com.example.cca.thirdparty.ThinkTagHandler
import io.noties.markwon.MarkwonPlugin
import io.noties.markwon.html.HtmlPlugin

internal object ThinkTagAction : MarkwonPlugin.Action<HtmlPlugin> {
    override fun apply(plugin: HtmlPlugin) {
        plugin.addHandler(ThinkTagHandler())
    }
}
