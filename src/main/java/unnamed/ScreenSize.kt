package unnamed

import android.app.Activity

/** The window's size in pixels: [width, height]. */
fun screenSize(activity: Activity): IntArray =
    activity.resources.displayMetrics.let { intArrayOf(it.widthPixels, it.heightPixels) }

@JvmName("screenSizeOf")
fun Activity.screenSize(): IntArray = screenSize(this)
