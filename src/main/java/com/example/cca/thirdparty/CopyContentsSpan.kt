/*
 * Clickable span that passes the trimmed text it covers to a callback on tap, drawn without link
 * styling.
 */
package com.example.cca.thirdparty

import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

class CopyContentsSpan(val callback: (String) -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) {
        (widget as? TextView)?.let { textView ->
            (textView.text as? Spanned)?.let { sp ->
                (sp.subSequence(sp.getSpanStart(this), sp.getSpanEnd(this))
                    .toString())
                    .trim()  // We remove spaces
                    .also { callback(it) }
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // Keep the text drawn as plain text, without link styling
    }
}
