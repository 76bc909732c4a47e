package feedback

/**
 * Counts the uploads still running; the last one to finish runs onComplete.
 */
class CompletionCounter {
    var count = 0
    var onComplete: (() -> Unit)? = null

    fun finishOne() {
        synchronized(this) {
            count--
            if (count <= 0) onComplete?.invoke()
        }
    }
}
