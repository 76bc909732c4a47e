/*
 * Supplies RandomBase with a java.util.Random fetched from ImplStorage on each call.
 */
package app.random

import java.util.Random

internal class PerThreadRandom : RandomBase() {
    private val implStorage = ImplStorage()
    override fun getRandom(): Random = implStorage.get()
}
