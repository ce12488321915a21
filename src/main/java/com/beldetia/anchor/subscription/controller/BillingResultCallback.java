/*
 * Passes a restorePurchase result to reportResult with the held PayResultCallback while the
 * controller is not DESTROYED; after destruction the result is dropped and neither onResult nor
 * onEnd is called.
 */
package com.beldetia.anchor.subscription.controller;

import android.webkit.ValueCallback;

import anchor.subscription.ItemSummary;

public class BillingResultCallback implements ValueCallback<IAnchorSubPayBilling.BillingResult2<ItemSummary>> {
  public final AnchorSubPayController controller;
  public final IAnchorSubPayBilling.PayResultCallback callback;

  public BillingResultCallback(AnchorSubPayController controller, IAnchorSubPayBilling.PayResultCallback callback) {
    this.controller = controller;
    this.callback = callback;
  }

  @Override
  public void onReceiveValue(IAnchorSubPayBilling.BillingResult2<ItemSummary> payload) {
    if (!AnchorSubPayController.isDestroyed(controller)) {
      controller.reportResult(payload.code, callback, payload.data, payload.extra);
    }
  }
}
