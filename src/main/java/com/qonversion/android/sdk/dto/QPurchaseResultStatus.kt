/*
 * Lists the four outcomes a purchase result can report.
 */
package com.qonversion.android.sdk.dto

enum class QPurchaseResultStatus { Success, UserCanceled, Pending, Error }
