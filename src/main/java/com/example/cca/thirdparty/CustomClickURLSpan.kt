/*
 * URL span whose tap goes to an optional listener with the span's URL, falling back to the
 * standard URL handling when none is set.
 */
package com.example.cca.thirdparty

import android.text.style.URLSpan
import android.view.View

class CustomClickURLSpan(url: String?) : URLSpan(url) {
    interface OnClickListener {
        fun onClick(view: View?, url: String?)
    }

    private var mOnClickListener: OnClickListener? = null

    /**
     * Passing null restores the default URL behaviour on the next click.
     */
    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

    override fun onClick(widget: View) {
        if (mOnClickListener == null) {
            super.onClick(widget)
            return
        }
        mOnClickListener?.onClick(widget, url)
    }

}
