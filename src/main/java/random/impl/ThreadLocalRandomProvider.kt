/*
 * Supplies random values from the calling thread's ThreadLocalRandom.
 */
package random.impl

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider: n3.a_2() {
    override fun e(): Random {
        return ThreadLocalRandom.current()
    }

    /**
     * Throws IllegalArgumentException unless fromInclusive is less than toExclusive.
     */
    override fun d(fromInclusive: Int, toExclusive: Int): Int {
        return ThreadLocalRandom.current().nextInt(fromInclusive, toExclusive)
    }
}
