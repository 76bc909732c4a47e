/*
 * Supplies the Markwon span for one piece of rendered markdown, choosing by index: index 0 gives a
 * clickable LinkSpan that routes to HomeClickHandler with kind 3, and any other index gives an
 * icon span drawn with the copy-code drawable.
 */
package app.chat.home

import androidx.appcompat.content.res.AppCompatResources
import com.example.cca.views.Home.HomeV3.HomeV3Activity
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.RenderProps
import io.noties.markwon.SpanFactory
import com.example.cca.R
import text.spans.IconMarginSpan
import text.spans.LinkSpan

class ActionButtonFactory(
    private val activity: HomeV3Activity,
    private val index: Int,
) : SpanFactory {
    override fun getSpans(
        registry: MarkwonConfiguration,
        options: RenderProps
    ): Any? {
        return when (index) {
            0 -> LinkSpan(HomeClickHandler(activity, 3))
            else -> {
                val icon = AppCompatResources.getDrawable(activity, R.drawable.icon_copy_code)
                // When the drawable cannot be loaded, the factory returns null, so no span is
                // added for this node.
                if (icon != null) {
                    IconMarginSpan(icon)
                } else {
                    null
                }
            }
        }
    }
}
