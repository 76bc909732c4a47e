// Stand-in for the in-house nwbilling library's listener (the library is not in the tree): the billing events NWBilling reports.
package com.jalvenor.libraries.nwbilling;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.jalvenor.libraries.nwbilling.model.NWProduct;
import com.jalvenor.libraries.nwbilling.model.NWProductDetails;
import com.jalvenor.libraries.nwbilling.model.NWPurchase;

import java.util.List;

public interface NWBillingInterface {
    default void onConnected() {
    }

    default void onConnectFailed() {
    }

    default void onServiceDisconnected() {
    }

    default void onLoadedInfo(List<NWProductDetails> allDetails) {
    }

    default void onLoadPurchased(List<NWPurchase> purchases) {
    }

    default void onPurchasedSuccess(BillingResult result, Purchase purchase, NWProduct product, NWProductDetails details) {
    }

    default void onPurchasedFailed(BillingResult result, NWProduct product) {
    }
}
