/*
 * Holds one compile-time flag, set to false, inlined wherever it is read.
 */
package com.example.cca.views.home.frgaments.chat

object HomeGenImageTemplateVisibility {
    const val IS_ENABLED = false
}
