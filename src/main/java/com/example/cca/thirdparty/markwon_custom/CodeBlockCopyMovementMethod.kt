package com.example.cca.thirdparty.markwon_custom

import android.text.Spannable
import android.text.method.MovementMethod
import android.view.MotionEvent
import android.widget.TextView

/**
 * Hands every event to the wrapped method, except a tap on a code block's copy icon, which runs
 * that block's copy action.
 */
class CodeBlockCopyMovementMethod(private val delegate: MovementMethod) : MovementMethod by delegate {

    override fun onTouchEvent(widget: TextView, text: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val x = event.x - widget.totalPaddingLeft + widget.scrollX
            val y = event.y - widget.totalPaddingTop + widget.scrollY
            val span = text.getSpans(0, text.length, CodeBlockBackgroundSpan::class.java)
                .firstOrNull { it.isOnCopyIcon(x, y) }
            if (span != null) {
                span.onCopyClick()
                return true
            }
        }
        return delegate.onTouchEvent(widget, text, event)
    }
}
