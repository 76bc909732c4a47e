/*
 * Static wrappers that put a batch of key-value pairs into a persistent map builder from an
 * iterable, a sequence or an array, plus one conversion of a TalkActionListener to a map.
 */
package kotlin.collections

import actions.TalkActionListener
import androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentMap
import kotlin.sequences.Sequence

class MapsKt private constructor() : MapsKt___MapsKt() {
    companion object {
        @JvmStatic
        fun a(builder: PersistentMap.Builder<Any?, Any?>, pairs: Iterable<Pair<Any?, Any?>>) {
            // Pairs are put in order, so a repeated key keeps the value of its last pair.
            builder.putAll(pairs)
        }

        @JvmStatic
        fun b(builder: PersistentMap.Builder<Any?, Any?>, pairs: Sequence<Pair<Any?, Any?>>) {
            builder.putAll(pairs)
        }

        @JvmStatic
        fun c(builder: PersistentMap.Builder<Any?, Any?>, pairs: Array<Pair<Any?, Any?>>) {
            builder.putAll(pairs)
        }

        @JvmStatic
        fun d(source: TalkActionListener): Map<*, *> = source.toMap()
    }
}
