@file:JvmName("c")

package androidx.compose.ui.layout

import androidx.compose.ui.Modifier

/**
 * Max intrinsic height of [modifier] for the given [width], measured through [MeasuringIntrinsics].
 */
public fun a(
    modifier: LayoutModifier,
    scope: IntrinsicMeasureScope,
    measurable: IntrinsicMeasurable,
    width: Int
): Int = MeasuringIntrinsics.maxHeight(modifier, scope, measurable, width)

/**
 * Max intrinsic width of [modifier] for the given [height], measured through [MeasuringIntrinsics].
 */
public fun b(
    modifier: LayoutModifier,
    scope: IntrinsicMeasureScope,
    measurable: IntrinsicMeasurable,
    height: Int
): Int = MeasuringIntrinsics.maxWidth(modifier, scope, measurable, height)

/**
 * Min intrinsic height of [modifier] for the given [width], measured through [MeasuringIntrinsics].
 */
public fun c(
    modifier: LayoutModifier,
    scope: IntrinsicMeasureScope,
    measurable: IntrinsicMeasurable,
    width: Int
): Int = MeasuringIntrinsics.minHeight(modifier, scope, measurable, width)

/**
 * Min intrinsic width of [modifier] for the given [height], measured through [MeasuringIntrinsics].
 */
public fun d(
    modifier: LayoutModifier,
    scope: IntrinsicMeasureScope,
    measurable: IntrinsicMeasurable,
    height: Int
): Int = MeasuringIntrinsics.minWidth(modifier, scope, measurable, height)

/**
 * Forwards the boolean check with [function] to [androidx.compose.ui.c].
 */
public fun e(
    modifier: LayoutModifier,
    function: (Modifier.Element) -> Boolean
): Boolean = androidx.compose.ui.c.a(modifier, function)

/**
 * Forwards the boolean check with [function] to [androidx.compose.ui.c].
 */
public fun f(
    modifier: LayoutModifier,
    function: (Modifier.Element) -> Boolean
): Boolean = androidx.compose.ui.c.b(modifier, function)

/**
 * Forwards the fold starting at [initial] to [androidx.compose.ui.c].
 */
public fun g(
    modifier: LayoutModifier,
    initial: Any?,
    operation: (Any?, Modifier.Element) -> Any?
): Any? = androidx.compose.ui.c.c(modifier, initial, operation)

/**
 * Forwards the fold starting at [initial] to [androidx.compose.ui.c].
 */
public fun h(
    modifier: LayoutModifier,
    initial: Any?,
    operation: (Any?, Modifier.Element) -> Any?
): Any? = androidx.compose.ui.c.d(modifier, initial, operation)

/**
 * Same as [a].
 */
public fun i(
    modifier: LayoutModifier,
    scope: IntrinsicMeasureScope,
    measurable: IntrinsicMeasurable,
    width: Int
): Int = a(modifier, scope, measurable, width)

/**
 * Same as [b].
 */
public fun j(
    modifier: LayoutModifier,
    scope: IntrinsicMeasureScope,
    measurable: IntrinsicMeasurable,
    height: Int
): Int = b(modifier, scope, measurable, height)

/**
 * Same as [c].
 */
public fun k(
    modifier: LayoutModifier,
    scope: IntrinsicMeasureScope,
    measurable: IntrinsicMeasurable,
    width: Int
): Int = c(modifier, scope, measurable, width)

/**
 * Same as [d].
 */
public fun l(
    modifier: LayoutModifier,
    scope: IntrinsicMeasureScope,
    measurable: IntrinsicMeasurable,
    height: Int
): Int = d(modifier, scope, measurable, height)

/**
 * Chains [other] after [modifier] through [androidx.compose.ui.b].
 */
public fun m(
    modifier: LayoutModifier,
    other: Modifier
): Modifier = androidx.compose.ui.b.a(modifier, other)
