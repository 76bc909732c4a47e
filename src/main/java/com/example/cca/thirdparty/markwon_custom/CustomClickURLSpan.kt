/*
 * Link span that passes each tap and its URL to a listener set through setOnClickListener; with no
 * listener it falls back to URLSpan's own click handling.
 */
package com.example.cca.thirdparty.markwon_custom

import android.text.style.URLSpan
import android.view.View

class CustomClickURLSpan(url: String?) : URLSpan(url) {
    private var mOnClickListener: OnClickListener? = null
    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

    override fun onClick(widget: View) {
        if (mOnClickListener == null) {
            super.onClick(widget)
            return
        }
        mOnClickListener!!.onClick(widget, url)
    }

    interface OnClickListener {
        fun onClick(view: View?, url: String?)
    }
}
