// Stand-in for the Qonversion SDK's user info (SDK not served).
package com.qonversion.android.sdk.dto

data class QUser(val qonversionId: String, val identityId: String?)
