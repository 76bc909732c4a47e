/*
 * Spaces ViewPager2 pages across the screen and shrinks and fades each one as it leaves centre.
 */
package com.example.cca.thirdparty

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class ViewPagerPageTransformer : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val width = page.resources.displayMetrics.widthPixels
        // Integer math: a 1080px width gives 720 and an offset of 180, so pages move 900px per
        // position unit.
        val offset = (width - (width * 2 / 3)) / 2
        page.translationX = (offset + (width * 2 / 3)) * position
        // Position 0.5 gives scale 0.925 and alpha 0.75; a distance of 1 or more holds 0.85 and
        // 0.5.
        page.scaleX = (0.85f + (1 - Math.abs(position)) * 0.15f).takeIf { Math.abs(position) < 1 } ?: 0.85f
        page.scaleY = (0.85f + (1 - Math.abs(position)) * 0.15f).takeIf { Math.abs(position) < 1 } ?: 0.85f
        page.alpha = (0.5f + (1 - Math.abs(position)) * 0.5f).takeIf { Math.abs(position) < 1 } ?: 0.5f
    }
}
