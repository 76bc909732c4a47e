package app.chat

import com.example.cca.model.TextCompletions
import kotlin.jvm.internal.Lambda

/**
 * Kind 0 forwards a completion and its token count to the wrapped callback.
 */
class ResultOrFlowFunction(val target: Any?, val kind: Int) : Lambda<Any>(2), Function2<Any?, Any?, Any> {

    /**
     * The casts depend on kind: kind 0 expects a completion and a number, other kinds expect a
     * count and a context element.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any {
        when (kind) {
            0 -> {
                val textCompletions = first as TextCompletions
                val totalTokens = (second as Number).toInt()
                (target as Function2<TextCompletions, Int, Any?>).invoke(textCompletions, totalTokens)
                return Unit
            }
            // The other kinds were a coroutine library's flow-context check folded in by the
            // shrinker; they don't compile against the library's public types.
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
