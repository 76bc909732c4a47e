/*
 * Callbacks TopicsAdapter uses to report expansion updates, row taps and template taps.
 */
package com.example.cca.views.Home.HomeV2

import android.view.View

interface TopicsListener {
    fun didExpanded(position: Int, view: View)
    fun didSelectedExpand(position: Int)
    fun didSelectedTemplate(temp: String)
}
