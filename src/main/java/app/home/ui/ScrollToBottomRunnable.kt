package app.home.ui

import android.widget.TextView

/**
 * Scrolls a TextView so its last line sits at the bottom edge; both kinds compute the same offset.
 */
class ScrollToBottomRunnable(
    val view: TextView,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // getLineTop(lineCount) gives the full text height; with 900 px of text in a 600
                // px view the scroll is 300, and shorter text clamps to 0. This needs the view to
                // be laid out, since view.layout is read.
                val offset = view.layout.getLineTop(view.lineCount) - view.height
                view.scrollTo(0, if (offset > 0) offset else 0)
            }

            else -> {
                val offset = view.layout.getLineTop(view.lineCount) - view.height
                view.scrollTo(0, if (offset > 0) offset else 0)
            }
        }
    }
}
