// Stand-in for the Qonversion SDK's offering (SDK not served).
package com.qonversion.android.sdk.dto.offerings

import com.qonversion.android.sdk.dto.products.QProduct

data class QOffering(val offeringID: String, val products: List<QProduct>)
