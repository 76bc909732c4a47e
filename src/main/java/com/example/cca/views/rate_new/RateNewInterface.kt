/*
 * Callbacks the rating sheet fires for a high rating or dismissal.
 */
package com.example.cca.views.rate_new

interface RateNewInterface{
    fun onClickedRating()
    fun onClickedDismiss()
}
