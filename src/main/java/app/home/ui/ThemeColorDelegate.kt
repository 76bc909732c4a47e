/*
 * A markdown plugin that behaves according to kind. Kinds 0 to 2 come from the activity
 * constructor and add two drawable span factories, for the home V2, home V3 or edit activity. Kind
 * 3 comes from the checkbox constructor and adds task-list support: a parser processor, a span
 * factory for task item nodes and a visitor for those nodes. create builds a kind 3 plugin whose
 * checkbox uses the theme's link and background colours.
 */
package app.home.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.i_2
import com.example.cca.views.Home.HomeV2.HomeV2Activity
import com.example.cca.views.Home.HomeV3.HomeV3Activity
import com.example.cca.views.Home.MoreFeature.Edit.EditActivity
import common.FieldBundle
import edit.EditDrawableFactory
import homev3.HomeV3DrawableFactory
import markdown.MarkdownPlugin
import markdown.VisitorRegistry
import tasklist.CheckboxDrawable
import tasklist.TaskItemNode
import tasklist.TaskItemSpanFactory
import tasklist.TaskListProcessor
import visitor.PluginNodeVisitor

@Suppress("DEPRECATION", "SameParameterValue")
class ThemeColorDelegate : MarkdownPlugin {
    val kind: Int
    val source: Any

    /**
     * which selects the span factories: 0, 1 and 2 pair with HomeV2Activity, HomeV3Activity and
     * EditActivity in that order.
     */
    constructor(activity: AppCompatActivity, which: Int) {
        kind = which
        source = activity
    }

    /**
     * Always kind 3; the checkbox drawable later feeds the task item span factory.
     */
    constructor(drawable: CheckboxDrawable) {
        kind = 3
        source = drawable
    }

    /**
     * Only kind 3 changes the parser, appending a task list processor to the builder's content
     * list.
     */
    override fun configureParser(builder: FieldBundle) {
        when (kind) {
            3 -> (builder.content as MutableList<Any>).add(TaskListProcessor())
        }
    }

    /**
     * The else branch serves kind 3 and casts the stored checkbox drawable to Drawable.
     */
    override fun configureSpans(builder: i_2) {
        val context = source
        when (kind) {
            0 -> {
                context as HomeV2Activity
                builder.a(DrawableFactory(context, 0))
                builder.a(DrawableFactory(context, 1))
            }

            1 -> {
                context as HomeV3Activity
                builder.a(HomeV3DrawableFactory(context, 0))
                builder.a(HomeV3DrawableFactory(context, 1))
            }

            2 -> {
                context as EditActivity
                builder.a(EditDrawableFactory(context, 0))
                builder.a(EditDrawableFactory(context, 1))
            }

            else -> builder.b(TaskItemNode::class.java, TaskItemSpanFactory(context as Drawable))
        }
    }

    override fun configureVisitor(registry: VisitorRegistry) {
        when (kind) {
            // Only kind 3 registers a visitor, and only for task item nodes.
            3 -> registry.register(TaskItemNode::class.java, PluginNodeVisitor(this, 1))
        }
    }

    companion object {
        @JvmStatic
        fun create(context: Context): ThemeColorDelegate {
            // The link colour fills both of the checkbox's first two colour slots.
            val linkColor = resolveColor(android.R.attr.textColorLink, context)
            val backgroundColor = resolveColor(android.R.attr.colorBackground, context)
            val plugin = ThemeColorDelegate(
                CheckboxDrawable(
                    linkColor,
                    linkColor,
                    backgroundColor
                )
            )
            return plugin
        }

        @JvmStatic
        fun resolveColor(attr: Int, context: Context): Int {
            val typedValue = TypedValue()
            val ta = context.obtainStyledAttributes(typedValue.data, intArrayOf(attr))
            try {
                // getColor returns 0 when the attribute yields no colour.
                return ta.getColor(0, 0)
            } finally {
                // recycle sits in finally, so the TypedArray is released even when getColor
                // throws.
                ta.recycle()
            }
        }
    }
}
