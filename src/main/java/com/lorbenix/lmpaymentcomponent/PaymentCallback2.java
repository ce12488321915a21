package com.lorbenix.lmpaymentcomponent;

import java.util.List;

import billing.PurchaseRecord;

public interface PaymentCallback2 {

    void onFailed(int responseCode);

    void onPurchasesUpdated(List<PurchaseRecord> purchases, boolean unacknowledged);

    void onSkuDetailsLoaded(List<PurchaseRecord> purchaseRecords);

}
