// Stand-in for the Qonversion SDK's product types (SDK not served).
package com.qonversion.android.sdk.dto.products

enum class QProductType { Trial, Intro, Subscription, InApp }
