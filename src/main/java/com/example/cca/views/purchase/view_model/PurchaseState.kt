/*
 * Represents purchase progress as idle, loading, succeeded, or failed with an error message.
 */
package com.example.cca.views.purchase.view_model

sealed class PurchaseState {
    object Idle : PurchaseState()
    object Loading : PurchaseState()
    object Success : PurchaseState()
    data class Error(val message: String) : PurchaseState()
}
