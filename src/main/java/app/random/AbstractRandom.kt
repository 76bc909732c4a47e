package app.random

import app.platform.PlatformSupport
import java.io.Serializable

/**
 * A random number generator.
 */
abstract class AbstractRandom {

    /**
     * Returns a random Int number.
     */
    public open fun nextInt(): Int = nextBits(32)

    /**
     * Returns a random Int number between zero (inclusive) and [until] (exclusive).
     * The [until] argument must be positive.
     */
    public open fun nextInt(until: Int): Int = nextInt(0, until)

    /**
     * Returns a random Int number between [from] (inclusive) and [until] (exclusive).
     * The [until] argument must be greater than [from].
     */
    public open fun nextInt(from: Int, until: Int): Int {
        require(until > from) { "Random range is empty: [$from, $until)." }

        // n overflows to a negative value when the span exceeds Int.MAX_VALUE, and equals
        // Int.MIN_VALUE when the span is exactly 2^31.
        val n = until - from

        if (n > 0 || n == Int.MIN_VALUE) {
            return if ((n and -n) == n) { // n is a power of 2
                // For n = 8, countLeadingZeroBits is 28, so 3 bits give 0..7; Int.MIN_VALUE gives
                // 31 bits.
                nextBits(31 - n.countLeadingZeroBits()) + from
            } else {
                while (true) {
                    // The shift leaves a non-negative 31-bit value.
                    val bits = nextInt().ushr(1)
                    val result = bits % n
                    // bits - result is the start of n's block; if adding n - 1 overflows, that
                    // block is incomplete and the draw is rejected to avoid bias.
                    if (bits - result + (n - 1) >= 0) {
                        return result + from
                    }
                }
            }
        } else {
            // The span covers more than half of all Ints, so a full draw lands inside on over half
            // the tries.
            while (true) {
                val rnd = nextInt()
                if (rnd in from until until) {
                    return rnd
                }
            }
        }
    }

    /**
     * Returns a random integer with the specified number of random bits in the rightmost bits.
     *
     * @param bitCount number of bits to generate.
     */
    public abstract fun nextBits(bitCount: Int): Int

    /**
     * Shared instance that delegates to the platform's default generator.
     */
    companion object Default : AbstractRandom(), Serializable {
        /**
         * Resolved once, when the companion is initialized.
         */
        internal val defaultImpl: AbstractRandom = PlatformSupport.current.defaultRandom()

        override fun nextInt(): Int = defaultImpl.nextInt()
        override fun nextInt(until: Int): Int = defaultImpl.nextInt(until)
        override fun nextInt(from: Int, until: Int): Int = defaultImpl.nextInt(from, until)
        override fun nextBits(bitCount: Int): Int = defaultImpl.nextBits(bitCount)

        /**
         * Deserializing resolves back to this companion, so no second Default instance appears.
         */
        private fun writeReplace(): Any = SerializedDefault

        private object SerializedDefault : Serializable {
            private const val serialVersionUID: Long = 0L

            private fun readResolve(): Any = AbstractRandom
        }
    }
}
