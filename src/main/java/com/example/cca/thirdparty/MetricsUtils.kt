/*
 * Converts between dp and pixels using the screen density, or the system density when no context
 * is given.
 */
package com.example.cca.thirdparty

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics

object MetricsUtils {

    /**
     * The factor is densityDpi divided by 160, so 16 dp at 480 dpi gives 16 × 3 = 48 px.
     */
    fun convertDpToPixel(dp: Float, context: Context?): Float {
        return dp * ((if (context != null) context.resources.displayMetrics.densityDpi
            else Resources.getSystem().displayMetrics.densityDpi) / DisplayMetrics.DENSITY_DEFAULT.toFloat())
    }

    fun convertPixelsToDp(px: Int, context: Context?): Float {
        return px / ((if (context != null) context.resources.displayMetrics.densityDpi
            else Resources.getSystem().displayMetrics.densityDpi) / DisplayMetrics.DENSITY_DEFAULT.toFloat())
    }
}
