package app.chat.home

/**
 * Wraps a no-argument action as a function object; invoking it runs the action once, whatever the
 * mode.
 */
class DeferredAction(private val mode: Int, private val action: () -> Unit) : () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> perform()
            1 -> perform()
            else -> perform()
        }
    }

    private fun perform() {
        when (mode) {
            0 -> action()
            1 -> action()
            else -> action()
        }
    }
}
