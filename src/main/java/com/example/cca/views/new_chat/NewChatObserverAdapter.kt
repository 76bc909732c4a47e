/*
 * Wraps a nullable-value lambda as a LiveData Observer and forwards each change to it.
 */
package com.example.cca.views.new_chat

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class NewChatObserverAdapter<T>(
    private val function: (T?) -> Unit
) : Observer<T?>, FunctionAdapter {

    override fun onChanged(value: T?) {
        function(value)
    }

    /**
     * Equality follows the wrapped function, so any FunctionAdapter observer with an equal
     * delegate matches, and hashCode agrees.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return this.getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun getFunctionDelegate(): Function<*> = function
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
