/*
 * Callbacks a host gets from the rating dialog's two outcomes.
 */
package com.example.cca.views.Rate

interface RateFragmentInterface {
    fun onClickedRating()
    fun onClickedDismiss()


}
