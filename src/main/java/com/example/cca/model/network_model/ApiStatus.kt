/*
 * Defines three constant status values, LOADING, SUCCESS and ERROR, with no fields or behavior.
 */
package com.example.cca.model.network_model

enum class ApiStatus {
    LOADING,
    SUCCESS,
    ERROR
}
