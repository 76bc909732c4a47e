package com.example.cca.model.network_model

/**
 * Returns 1f for a zero or negative side, so a division by zero cannot happen.
 */
fun VerticalBannerResolution.ratio(): Float {
    return if (width > 0 && height > 0) {
        width.toFloat() / height.toFloat()
    } else {
        1f
    }
}
