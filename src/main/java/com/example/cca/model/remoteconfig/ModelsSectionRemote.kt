/*
 * Groups bot entries under a titled section with an optional badge.
 */
package com.example.cca.model.remoteconfig

data class ModelsSectionRemote(
    val title: String = "",
    val badge: String? = null,
    val items: List<ModelItemRemote> = emptyList()
)
