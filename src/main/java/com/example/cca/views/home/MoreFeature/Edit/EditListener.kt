/*
 * Callback the adapter uses to hand a row's raw text out for copying.
 */
package com.example.cca.views.Home.MoreFeature.Edit

interface EditListener {
    fun copyAction(content: String)
}
