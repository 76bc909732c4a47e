package com.example.cca.common

import android.app.Activity
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import kotlin.math.ceil

/**
 * Rounds up, so any nonzero value gives at least 1 px, e.g. 1 at density 1.5 gives 2; zero stays
 * 0.
 */
val Int.dp: Int
    get() = if (this == 0) 0 else ceil(Resources.getSystem().displayMetrics.density * this)
        .toInt()

fun View.safeSetOnClickListener(onSafeClick: (View) -> Unit) {
    setOnClickListener(SafeClickListener { onSafeClick(it) })
}

/**
 * Fills a fresh DisplayMetrics from the default display on each call.
 */
fun Activity.screenSize(): DisplayMetrics {
    val displayMetrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(displayMetrics)
    return displayMetrics
}

/** Base of the screens that draw themselves with Compose and need none of RootActivity's helpers. */
open class BaseActivity : AppCompatActivity()
