/*
 * States of a purchase flow, modeled as one closed set of alternatives.
 */
package com.example.cca.manager.purchase

sealed class PurchaseState {
    object Idle : PurchaseState()
    object Loading : PurchaseState()
    /**
     * Success can carry a price value and currency.
     */
    data class Success(val value: String = "", val currency: String = "") : PurchaseState()
    data class Error(val message: String) : PurchaseState()
}
