/*
 * Holds one credit package's display fields and the StoreItem handed to the buy callback.
 */
package com.example.cca.views.new_chat.gen_image_template.adapter

import com.example.cca.model.StoreItem

data class CreditPackage(
    val storeItem: StoreItem,
    val packageName: String,
    val creditsCount: Int,
    val perCreditPrice: String,
    val isBestSeller: Boolean = false
)
