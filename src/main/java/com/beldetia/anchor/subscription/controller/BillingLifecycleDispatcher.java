/*
 * Maps a lifecycle event onto the matching billing hook: ON_START to onStart, ON_STOP to onStop
 * and ON_DESTROY to onDestroy; every other event, such as ON_CREATE or ON_PAUSE, is ignored.
 */
package com.beldetia.anchor.subscription.controller;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

public final class BillingLifecycleDispatcher {
  public static void dispatchLifecycle(IAnchorSubPayBilling billing, @NonNull Lifecycle.Event event) {
    if (event == Lifecycle.Event.ON_START) {
      billing.onStart();
    } else if (event == Lifecycle.Event.ON_STOP) {
      billing.onStop();
    } else if (event == Lifecycle.Event.ON_DESTROY) {
      billing.onDestroy();
    }
  }

}
