/*
 * Receives the three outcomes of a payment platform call: a failure code, purchase updates with an
 * unacknowledged flag, and loaded purchase records.
 */
package com.lorbenix.lmpaymentcomponent;

import java.util.List;

import billing.PurchaseRecord;

public interface PaymentCallback2 {

    void onFailed(int responseCode);

    void onPurchasesUpdated(List<PurchaseRecord> purchases, boolean unacknowledged);

    void onSkuDetailsLoaded(List<PurchaseRecord> purchaseRecords);

    /** The platform clients' names for the same three answers. */
    default void onAdditionalPurchases(List<PurchaseRecord> purchases, boolean unacknowledged) {
        // Each alias forwards its arguments unchanged, so an implementer only needs to override
        // the three abstract methods.
        onPurchasesUpdated(purchases, unacknowledged);
    }

    default void onPurchasesResult(List<PurchaseRecord> purchaseRecords) {
        onSkuDetailsLoaded(purchaseRecords);
    }

    default void onPurchaseError(int responseCode) {
        onFailed(responseCode);
    }

}
