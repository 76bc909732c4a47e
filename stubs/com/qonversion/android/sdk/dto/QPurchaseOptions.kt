// Stand-in for the Qonversion SDK's purchase options (SDK not served).
package com.qonversion.android.sdk.dto

import com.qonversion.android.sdk.dto.products.QProduct

class QPurchaseOptions(
    val oldProduct: QProduct?,
    val updatePolicy: QPurchaseUpdatePolicy?,
    val applyOffer: Boolean
) {
    class Builder {
        private var oldProduct: QProduct? = null
        private var updatePolicy: QPurchaseUpdatePolicy? = null
        private var applyOffer = true

        fun setOldProduct(oldProduct: QProduct) = apply { this.oldProduct = oldProduct }

        fun setUpdatePolicy(updatePolicy: QPurchaseUpdatePolicy) = apply { this.updatePolicy = updatePolicy }

        /** Buys the base plan without its default offer. */
        fun removeOffer() = apply { applyOffer = false }

        fun build() = QPurchaseOptions(oldProduct, updatePolicy, applyOffer)
    }
}
