/*
 * Static helpers that forward to standard collection extensions: bulk adding and removing on
 * mutable collections and persistent builders, binary search, joining to strings, picking elements
 * and converting lists. None keeps state; each result comes straight from the one library call it
 * wraps. The two joining helpers take a mask whose set bits swap individual arguments for fixed
 * values, and in the string-returning one a string argument whose bit is clear must be non-null,
 * or the !! throws NullPointerException.
 */
package kotlin.collections

import androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentCollection
import androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentSet
import items.ItemCollection
import java.util.TreeSet
import kotlin.sequences.Sequence
import random.RandomSource

/**
 * The private constructor keeps outside code from creating instances; all members are reached
 * through the companion as statics.
 */
class CollectionsKt private constructor() : CollectionsKt___CollectionsKt() {
    companion object {
        @JvmStatic
        fun a(builder: PersistentCollection.Builder<Any?>, sequence: Sequence<Any?>) {
            // Elements are added in sequence order, and the sequence is consumed by this call.
            builder.addAll(sequence)
        }

        @JvmStatic
        fun b(collection: MutableCollection<Any?>, elements: Iterable<Any?>) {
            collection.addAll(elements)
        }

        @JvmStatic
        fun c(collection: MutableCollection<Any?>, elements: Array<Any?>) {
            collection.addAll(elements)
        }

        /**
         * The list must be sorted ascending by natural order with nulls first; the result is the
         * found index or -(insertionPoint) - 1, so searching 4 in [1, 3, 5] gives -3.
         */
        @JvmStatic
        fun <T : Comparable<T>> d(list: List<T?>, element: T?): Int = list.binarySearch(element)

        /**
         * Returns the size when the iterable is a Collection, otherwise 10 as a capacity guess.
         */
        @JvmStatic
        fun e(iterable: Iterable<Any?>): Int = iterable.collectionSizeOrDefault(10)

        /**
         * Keeps the first occurrence of each element by equals and preserves order, so [a, b, a]
         * becomes [a, b].
         */
        @JvmStatic
        fun f(list: ArrayList<Any?>): List<Any?> = list.distinct()

        /**
         * Returns a new list without the last element; an empty list gives an empty list.
         */
        @JvmStatic
        fun g(list: List<Any?>): List<Any?> = list.dropLast(1)

        // Bits 2 and 64 of mask select the default separator and transform;
        // prefix, postfix, limit and truncated keep their defaults
        @JvmStatic
        fun h(
            iterable: Iterable<Any?>,
            builder: StringBuilder,
            transform: ((Any?) -> CharSequence)?,
            mask: Int
        ): Appendable =
            iterable.joinTo(
                builder,
                separator = if ((mask and 2) != 0) ", " else "\n",
                transform = if ((mask and 64) != 0) null else transform
            )

        // Bits 1, 2, 4 and 32 of mask select the default separator, prefix, postfix and transform;
        // limit and truncated keep their defaults
        @JvmStatic
        fun i(
            iterable: Iterable<Any?>,
            separator: String?,
            prefix: String?,
            postfix: String?,
            transform: ((Any?) -> CharSequence)?,
            mask: Int
        ): String =
            iterable.joinToString(
                separator = if ((mask and 1) != 0) ", " else separator!!,
                prefix = if ((mask and 2) != 0) "" else prefix!!,
                postfix = if ((mask and 4) != 0) "" else postfix!!,
                transform = if ((mask and 32) != 0) null else transform
            )

        /**
         * Smallest element by natural order, or null when the list is empty.
         */
        @JvmStatic
        fun <T : Comparable<T>> j(list: ArrayList<T>): T? = list.minOrNull()

        @JvmStatic
        fun k(list: ArrayList<Any?>): List<Any?> = list.optimizeReadOnlyList()

        @JvmStatic
        fun l(first: ItemCollection, second: ItemCollection): List<Any?> = first.plus(second)

        /**
         * Throws NoSuchElementException on an empty collection; which element comes back depends
         * only on the generator passed in.
         */
        @JvmStatic
        fun m(collection: Collection<Any?>, generator: RandomSource.Shared): Any? = collection.random(generator)

        @JvmStatic
        fun n(collection: MutableCollection<Any?>, elements: Iterable<Any?>) {
            // Removes every occurrence of each matching element, not just one per entry in
            // elements.
            collection.removeAll(elements)
        }

        @JvmStatic
        fun o(collection: MutableCollection<Any?>, sequence: Sequence<Any?>) {
            // The sequence is collected before removal, so it has to be finite.
            collection.removeAll(sequence)
        }

        @JvmStatic
        fun p(collection: MutableCollection<Any?>, elements: Array<Any?>) {
            collection.removeAll(elements)
        }

        @JvmStatic
        fun q(builder: PersistentSet.Builder<Any?>, elements: Iterable<Any?>) {
            // Keeps only elements also present in elements; an empty iterable clears the builder.
            builder.retainAll(elements)
        }

        /**
         * Throws NoSuchElementException for an empty list and IllegalArgumentException for more
         * than one element.
         */
        @JvmStatic
        fun r(list: ArrayList<Any?>): Any? = list.single()

        /**
         * Unboxes each Boolean into a new array with the same size and order.
         */
        @JvmStatic
        fun s(list: ArrayList<Boolean>): BooleanArray = list.toBooleanArray()

        @JvmStatic
        fun t(set: TreeSet<Any?>, transform: (List<Any?>) -> Any?) {
            // Each pair of neighbours in the set's sorted order goes to transform, so {1, 3, 7}
            // gives [1, 3] then [3, 7]; with fewer than two elements transform is never called.
            set.windowed(2, transform = transform)
        }
    }
}
