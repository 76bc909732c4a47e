/*
 * Pairs a store item with its credit count, price text and best-seller flag.
 */
package com.example.cca.model

data class CreditPackage(
    val storeItem: StoreItem,
    val packageName: String,
    val creditsCount: Int,
    val perCreditPrice: String,
    val isBestSeller: Boolean = false
)
