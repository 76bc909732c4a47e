/*
 * Supplies a span for each markdown node: either a clickable span routed to the edit activity's
 * handler with code 3, or a drawable span that shows the copy-code icon.
 */
package app.edit.listeners

import app.home.ui.ClickableLinkSpan
import app.home.ui.DrawableSpan
import com.bumptech.glide.i_2
import com.example.cca.views.Home.MoreFeature.Edit.EditActivity
import markdown.MarkdownConfig
import markdown.SpanProvider
import com.example.cca.R

// kind 0 builds the clickable span, any other kind the copy-code icon span
class ImageRequestFactory(private val activity: EditActivity, private val kind: Int) : SpanProvider {

    override fun createSpans(configuration: MarkdownConfig, props: i_2): Any = when (kind) {
        0 -> ClickableLinkSpan(EditActivityHandler(activity, 3))
        else -> {
            val drawable = activity.getDrawable(R.drawable.icon_copy_code)
            // Throws if the icon drawable cannot be loaded.
            DrawableSpan(drawable!!)
        }
    }
}
