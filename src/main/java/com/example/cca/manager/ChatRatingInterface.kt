package com.example.cca.manager

/**
 * Callbacks that ChatRating forwards from the rating dialog's rate and dismiss buttons.
 */
interface ChatRatingInterface {
    fun didClickedRating()
    fun didClickedDismiss()
}
