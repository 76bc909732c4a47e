/*
 * Supplies one of two spans to the markdown renderer. Kind 0 gives an action span wired to the
 * activity through callback kind 5, and any other kind gives a copy-code icon span.
 */
package app.home.ui

import com.bumptech.glide.i_2
import com.example.cca.views.Home.HomeV2.HomeV2Activity
import markdown.MarkdownConfig
import markdown.SpanProvider
import com.example.cca.R

class DrawableFactory(
    val activity: HomeV2Activity,
    val kind: Int
) : SpanProvider {
    override fun createSpan(config: MarkdownConfig, props: i_2): Any {
        val drawable = when (kind) {
            0 -> ActionSpan(ActivityCallback(activity, 5))
            else -> IconSpan(
                activity.getDrawable(R.drawable.icon_copy_code)!!
            )
        }
        return drawable
    }
}
