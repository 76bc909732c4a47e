/*
 * Binds one product to its plan role and trial length.
 */
package com.example.cca.manager.purchase

import com.qonversion.android.sdk.dto.products.QProduct

data class PlanSlot(
    val product: QProduct,
    val role: PlanRole,
    val hasTrial: Boolean,
    val trialDays: Int = 0
)
