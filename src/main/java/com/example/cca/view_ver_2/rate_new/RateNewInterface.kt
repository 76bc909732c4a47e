/*
 * Callbacks for the two buttons that close the rating sheet.
 */
package com.example.cca.view_ver_2.rate_new

interface RateNewInterface {
    fun onClickedDismiss()
    fun onClickedRating()
}
