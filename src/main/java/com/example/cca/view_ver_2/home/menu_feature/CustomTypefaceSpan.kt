/*
 * Draws the text it covers in the stored typeface by overwriting the paint's typeface whenever
 * drawing state updates.
 */
package com.example.cca.view_ver_2.home.menu_feature

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.CharacterStyle

class CustomTypefaceSpan(private val typeface: Typeface?) : CharacterStyle() {

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.typeface = typeface
    }
}
