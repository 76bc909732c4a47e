// Stand-in for the Qonversion SDK's subscription update policies (SDK not served).
package com.qonversion.android.sdk.dto

enum class QPurchaseUpdatePolicy { ChargeFullPrice }
