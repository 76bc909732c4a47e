/*
 * Static wrappers that forward to the standard library's copyInto, fill and sortWith on primitive
 * and object arrays, each one a single call with no shared state. Several copy helpers take an Int
 * mask whose set bits replace an argument with its default, so whatever the caller passes in that
 * position is ignored. Any out-of-range source range or destination too small for the copied span
 * makes copyInto throw IndexOutOfBoundsException, and these helpers let it propagate.
 */
package kotlin.collections

import java.util.Comparator
import kotlinx.coroutines.internal.t_2

class ArraysKt private constructor() : ArraysKt___ArraysKt() {
    companion object {
        @JvmStatic
        fun a(source: ByteArray, destination: ByteArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
            // Copies source[startIndex until endIndex] into destination starting at
            // destinationOffset; for example startIndex 2, endIndex 5 and offset 1 write three
            // bytes into destination[1..3].
            source.copyInto(destination, destinationOffset, startIndex, endIndex)
        }

        @JvmStatic
        fun b(source: CharArray, destination: CharArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
            source.copyInto(destination, destinationOffset, startIndex, endIndex)
        }

        @JvmStatic
        fun c(source: FloatArray, destination: FloatArray, startIndex: Int, endIndex: Int) {
            // Unlike the other range copies, the destination offset is fixed at 0, so the copied
            // range always lands at the front of destination.
            source.copyInto(destination, 0, startIndex, endIndex)
        }

        @JvmStatic
        fun d(source: IntArray, destination: IntArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
            source.copyInto(destination, destinationOffset, startIndex, endIndex)
        }

        @JvmStatic
        fun e(source: LongArray, destination: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
            source.copyInto(destination, destinationOffset, startIndex, endIndex)
        }

        @JvmStatic
        fun f(source: ShortArray, destination: ShortArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
            source.copyInto(destination, destinationOffset, startIndex, endIndex)
        }

        @JvmStatic
        fun g(source: ByteArray, destination: ByteArray, startIndex: Int, endIndex: Int) {
            // Only destinationOffset is left at its default of 0; with startIndex 3 and endIndex 3
            // nothing is copied.
            source.copyInto(destination, startIndex = startIndex, endIndex = endIndex)
        }

        // Bit 8 of mask selects the default end index (the size of source)
        @JvmStatic
        fun h(source: IntArray, destination: IntArray, endIndex: Int, mask: Int) {
            // With mask 0 and endIndex 3 only source[0..2] goes to destination[0..2]; with mask 8
            // the endIndex argument is ignored and all of source is copied, so destination must be
            // at least as long as source.
            source.copyInto(destination, 0, 0, if ((mask and 8) != 0) source.size else endIndex)
        }

        // Bit 8 of mask selects the default end index (the size of source)
        @JvmStatic
        fun i(source: FloatArray, destination: FloatArray, endIndex: Int, mask: Int): FloatArray =
            source.copyInto(destination, 0, 0, if ((mask and 8) != 0) source.size else endIndex)

        // Bits 2, 4 and 8 of mask select the default offset, start index and end index
        @JvmStatic
        fun j(
            source: Array<Any?>,
            destination: Array<Any?>,
            destinationOffset: Int,
            startIndex: Int,
            endIndex: Int,
            mask: Int
        ): Array<Any?> =
            source.copyInto(
                destination,
                if ((mask and 2) != 0) 0 else destinationOffset,
                if ((mask and 4) != 0) 0 else startIndex,
                if ((mask and 8) != 0) source.size else endIndex
            )

        @JvmStatic
        fun k(values: FloatArray) {
            // Overwrites every element with 0.0f; an empty array is left as it is.
            values.fill(0.0f)
        }

        @JvmStatic
        fun l(values: IntArray, value: Int) {
            values.fill(value)
        }

        @JvmStatic
        fun m(values: Array<Any?>, marker: t_2) {
            // Every slot ends up holding a reference to the same marker instance.
            values.fill(marker)
        }

        @JvmStatic
        fun n(values: Array<Any?>, comparator: Comparator<Any?>, toIndex: Int) {
            // Sorts only the prefix [0, toIndex) and leaves the rest untouched; the object sort is
            // stable, so elements the comparator calls equal keep their order, and toIndex above
            // the size throws.
            values.sortWith(comparator, 0, toIndex)
        }
    }
}
