/*
 * Clickable span that, when tapped, hands its own covered text, trimmed of surrounding whitespace,
 * to a callback.
 */
package text.spans

import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.chat.home.HomeClickHandler

class LinkSpan(callback: HomeClickHandler) : ClickableSpan() {
    @JvmField
    val callback: (String) -> Any? = callback

    override fun onClick(widget: View) {
        val textView = widget as? TextView
        // Clicks on views that are not TextViews, or whose text is not Spanned, do nothing.
        val spanned = textView?.text as? Spanned ?: return

        val start = spanned.getSpanStart(this)
        val end = spanned.getSpanEnd(this)
        val spanText = spanned.subSequence(start, end).toString().trim().toString()

        callback(spanText)
    }

    /**
     * The empty override keeps ClickableSpan's default link colour and underline from being
     * applied.
     */
    override fun updateDrawState(ds: TextPaint) = Unit
}
