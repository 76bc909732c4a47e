/*
 * Callbacks the rating dialog fires after closing, one per button.
 */
package com.example.cca.manager

interface DialogRateFragmentInterface {
    fun onClickedRating()

    fun onClickedDismiss()
}
