/*
 * An immutable feature entry with resource ids; being Serializable lets instances go through Java
 * serialization.
 */
package com.example.cca.model

import java.io.Serializable

data class FeatureModel(
    val id: String,
    val titleRes: Int,
    val iconRes: Int,
    val isGradient: Boolean = false
) : Serializable
