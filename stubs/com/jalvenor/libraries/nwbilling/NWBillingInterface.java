// Stand-in for the in-house nwbilling library's listener (the library is not in the tree): the billing events NWBilling reports, beside those the tree's com.jalvenor.purchase.NWBillingInterface declares.
package com.jalvenor.libraries.nwbilling;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.jalvenor.libraries.nwbilling.model.NWProduct;
import com.jalvenor.libraries.nwbilling.model.NWProductDetails;
import com.jalvenor.libraries.nwbilling.model.NWPurchase;

import java.util.List;

public interface NWBillingInterface extends com.jalvenor.purchase.NWBillingInterface {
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
