package com.example.cca.views.Home.MoreFeature.Photo

import kotlin.math.abs

// Rounds to the nearest integer, halves away from zero.
fun Double.roundDoubleToInt(): Int {
    var number = abs(this).toInt()
    // Fraction of the magnitude decides rounding, so -2.5 gives -3 and -2.4 gives -2.
    if (abs(this) - number < 0.5) {
        if (this < 0) number = -number
    } else {
        number++
        if (this < 0) number = -number
    }
    return number
}
