/*
 * A key function that ignores its argument and always returns null.
 */
package com.example.cca.views.library

object PromptsTabDefaultKey : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
