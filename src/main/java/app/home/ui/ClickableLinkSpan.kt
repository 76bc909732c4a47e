/*
 * Span that passes its own trimmed text to a callback when tapped.
 */
package app.home.ui

import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

class ClickableLinkSpan(private val callback: (String) -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) {
        ((widget as? TextView)?.text as? Spanned)?.let { spanned ->
            val start = spanned.getSpanStart(this)
            val end = spanned.getSpanEnd(this)
            val link = spanned.subSequence(start, end).toString().trim()
            callback(link)
        }
    }

    /**
     * The empty override skips the default link colour and underline.
     */
    override fun updateDrawState(ds: TextPaint) {
    }
}
