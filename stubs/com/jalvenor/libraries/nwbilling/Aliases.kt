// Stand-in for the in-house nwbilling library's top-level names (not in the tree): older callers import the model classes from the package root.
package com.jalvenor.libraries.nwbilling

typealias NWProduct = com.jalvenor.libraries.nwbilling.model.NWProduct
typealias NWProductDetails = com.jalvenor.libraries.nwbilling.model.NWProductDetails
