/*
 * Reports when the soft keyboard appears or disappears by comparing the root view's height with
 * the window's visible frame on each layout pass. The listener is added once in init and is never
 * removed.
 */
package com.example.cca.view_ver_2.auth.regiester

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class KeyboardVisibilityUtil(
    rootView: View,
    onShowKeyboard: (keyboardHeight: Int) -> Unit,
    onHideKeyboard: () -> Unit) {
    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            private val r = Rect()
            // Starts false, so a layout with the keyboard hidden fires nothing, and the first open
            // fires onShowKeyboard.
            private var wasOpened = false
            override fun onGlobalLayout() {
                rootView.getWindowVisibleDisplayFrame(r)
                // Example: root 2000 px and visible frame 1200 px gives a diff of 800, which is
                // above 500, so it counts as open and onShowKeyboard(800) runs.
                val heightDiff = rootView.rootView.height - r.height()
                // the keyboard counts as open once it hides more than a quarter of the root view
                val isOpen = heightDiff > rootView.rootView.height / 4
                if (isOpen == wasOpened) {
                    return
                }
                wasOpened = isOpen
                if (isOpen) {
                    onShowKeyboard(heightDiff)
                } else {
                    onHideKeyboard()
                }
            }
        })
    }
}
