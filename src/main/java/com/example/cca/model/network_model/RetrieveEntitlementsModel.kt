/*
 * Holds one entitlement record: active flag, expiry and start values, its product and source.
 */
package com.example.cca.model.network_model

import java.io.Serializable

data class RetrieveEntitlementsModel(
    val active: Boolean = false,
    val expires: Long = 0,
    val id: String = "",
    val product: ProductEntitlementModel? = null,
    val source: String = "",
    val started: Int = 0
): Serializable
