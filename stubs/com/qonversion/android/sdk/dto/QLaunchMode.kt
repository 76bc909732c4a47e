// Stand-in for the Qonversion SDK's launch modes (SDK not served).
package com.qonversion.android.sdk.dto

enum class QLaunchMode { SubscriptionManagement }
