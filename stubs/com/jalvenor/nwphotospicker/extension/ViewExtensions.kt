// Stand-in for the in-house nwphotospicker library's view extensions (not in the tree): Glide image loading and a click that ignores repeats within half a second.
package com.jalvenor.nwphotospicker.extension

import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide

fun ImageView.loadImage(path: String?) {
    Glide.with(this).load(path).into(this)
}

fun View.singleClick(action: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= 500) {
            lastClick = now
            action(it)
        }
    }
}
