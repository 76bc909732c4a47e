@file:JvmName("c")

package androidx.compose.ui.node

import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope

/**
 * Max intrinsic height of [node] for the given [width], measured through [NodeMeasuringIntrinsics].
 */
public fun b(
    node: LayoutModifierNode,
    scope: IntrinsicMeasureScope,
    measurable: IntrinsicMeasurable,
    width: Int
): Int = NodeMeasuringIntrinsics.maxHeight(node, scope, measurable, width)

/**
 * Max intrinsic width of [node] for the given [height], measured through [NodeMeasuringIntrinsics].
 */
public fun c(
    node: LayoutModifierNode,
    scope: IntrinsicMeasureScope,
    measurable: IntrinsicMeasurable,
    height: Int
): Int = NodeMeasuringIntrinsics.maxWidth(node, scope, measurable, height)

/**
 * Min intrinsic height of [node] for the given [width], measured through [NodeMeasuringIntrinsics].
 */
public fun d(
    node: LayoutModifierNode,
    scope: IntrinsicMeasureScope,
    measurable: IntrinsicMeasurable,
    width: Int
): Int = NodeMeasuringIntrinsics.minHeight(node, scope, measurable, width)

/**
 * Min intrinsic width of [node] for the given [height], measured through [NodeMeasuringIntrinsics].
 */
public fun e(
    node: LayoutModifierNode,
    scope: IntrinsicMeasureScope,
    measurable: IntrinsicMeasurable,
    height: Int
): Int = NodeMeasuringIntrinsics.minWidth(node, scope, measurable, height)

/**
 * Forces the layout node that holds [node] to be remeasured.
 */
public fun a(node: LayoutModifierNode) {
    // The node must belong to a layout node, since requireLayoutNode reaches it from there. That
    // whole layout node is remeasured, not just this modifier.
    node.requireLayoutNode().forceRemeasure()
}
