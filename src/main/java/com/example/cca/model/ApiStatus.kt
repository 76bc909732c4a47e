/*
 * Lists the three states a resource can be in: loading, success or error.
 */
package com.example.cca.model

enum class ApiStatus {
    LOADING,
    SUCCESS,
    ERROR
}
