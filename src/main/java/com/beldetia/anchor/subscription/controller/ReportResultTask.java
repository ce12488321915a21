/*
 * Carries one reportResult call's arguments so the call can run later as a Runnable; run passes
 * them unchanged to the same controller.
 */
package com.beldetia.anchor.subscription.controller;

import anchor.subscription.ItemSummary;

// Re-posts reportResult to the main thread
public final class ReportResultTask implements Runnable {
  public final AnchorSubPayController controller;
  public final int resultCode;
  public final IAnchorSubPayBilling.PayResultCallback callback;
  public final ItemSummary info;
  public final Object extra;

  @Override
  public final void run() {
    // reportResult checks the thread again, so if this task runs off the main thread it posts
    // another task instead of calling back.
    controller.reportResult(resultCode, callback, info, extra);
  }

  public ReportResultTask(AnchorSubPayController controller, int resultCode, IAnchorSubPayBilling.PayResultCallback callback, ItemSummary info, Object extra) {
    this.controller = controller;
    this.resultCode = resultCode;
    this.callback = callback;
    this.info = info;
    this.extra = extra;
  }
}
