// Stand-in for the Qonversion SDK's user property keys (SDK not served).
package com.qonversion.android.sdk.dto.properties

enum class QUserPropertyKey { Email, AdjustAdId }
