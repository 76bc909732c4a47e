/*
 * Records whether a purchase result came from the API or locally.
 */
package com.qonversion.android.sdk.dto

enum class QPurchaseResultSource { Api, Local }
