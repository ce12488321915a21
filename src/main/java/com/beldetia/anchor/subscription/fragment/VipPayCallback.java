/*
 * Takes the gear list reply for the VIP fragment and moves its handling onto the fragment's main
 * handler. It then hands the gear data to the caller's ValueCallback once a purchase controller
 * has checked availability for those gears. A code other than 1, or data that is not
 * SubscriptionGearData, yields null instead.
 */
package com.beldetia.anchor.subscription.fragment;

import android.webkit.ValueCallback;

import app.media2.ResultCallback;
import com.beldetia.anchor.subscription.controller.AnchorSubPayController;
import anchor.subscription.SubscriptionGearData;

public class VipPayCallback implements ResultCallback {
    public final AnchorSubscriptionUserVipFragment fragment;
    public final ValueCallback callback;

    public VipPayCallback(AnchorSubscriptionUserVipFragment fragment, ValueCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    } //end method

    @Override
    public void onResult(final int code, final Object data) {
        // Posting runs the fragment and controller work on the handler's thread, and the alive
        // check happens at delivery time rather than at call time.
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isActivityAlive()) {
                    return;
                } //end if

                if (code == 1 && data instanceof SubscriptionGearData) {
                    final SubscriptionGearData gearData = (SubscriptionGearData) data;
                    // The controller is created once, on first need, and bound to the fragment's
                    // lifecycle, so later replies reuse it.
                    if (fragment.payController == null) {
                        fragment.payController = new AnchorSubPayController(fragment.getActivity(), fragment.anchorId, fragment.subjectId);
                        fragment.payController.bindLifecycle(fragment.getLifecycle());
                    } //end if

                    fragment.payController.checkGpAvailability(gearData.gears, new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                            Boolean data = (Boolean) value;

                            // The gear data is handed on only after the availability check calls
                            // back, so the caller sees it after the controller's check.
                            callback.onReceiveValue(gearData);
                            return;
                        }
                    });
                    return;
                } //end if

                callback.onReceiveValue(null);
            }
        });

    } //end method
}
