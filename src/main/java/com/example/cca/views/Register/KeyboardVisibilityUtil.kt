/*
 * Watches the global layout of a view's window and turns changes in visible height into show and
 * hide keyboard callbacks. The listener is added in init, so creating the object is enough to
 * start watching.
 */
package com.example.cca.views.Register

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class KeyboardVisibilityUtil(
    rootView: View,
    onShowKeyboard: (Int) -> Unit,
    onHideKeyboard: () -> Unit
) {
    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            private val rect = Rect()
            private var wasOpened = false

            override fun onGlobalLayout() {
                rootView.getWindowVisibleDisplayFrame(rect)
                // The full root height minus the visible frame height, for example 2000 minus 1400
                // gives 600, above the 500 threshold, so the keyboard counts as open.
                val heightDiff = rootView.rootView.height - rect.height()
                // Keyboard counts as open once it covers more than a quarter of the screen
                val isOpened = heightDiff > rootView.rootView.height / 4

                // Only a change of state fires a callback, so repeated layouts do not repeat it;
                // wasOpened starts false, so a keyboard closed at start gives no hide call.
                if (isOpened != wasOpened) {
                    wasOpened = isOpened

                    if (isOpened) {
                        onShowKeyboard(heightDiff)
                    } else {
                        onHideKeyboard()
                    }
                }
            }
        })
    }
}
