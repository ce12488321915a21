/*
 * Handles the VIP-info result for the viewer-side watch presenter on the presenter's handler. It
 * sets the presenter's subscription status and notifies its listener, then either shows the
 * time-out guide dialog or, when no dialog appears, may schedule a delayed SubscriptionPayTask.
 * The dialog, its listeners and the pay task all get a reference to the same presenter, whose
 * status, listener, guideDialog and anchorId fields this code reads and writes.
 */
package com.beldetia.anchor.subscription.presenter;

import com.beldetia.anchor.subscribe.AnchorSubscribeStatus;
import com.beldetia.anchor.subscription.bean.AnchorSubVipInfo;
import com.beldetia.anchor.subscription.dialog.SubscriptionGuideTimeOutDialog;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;

import livechat.WatchStatusListener;
import app.media2.ResultCallback;

import anchor.subscribe.pay.SubscriptionPayTask;
import anchor.subscribe.pay.SubscriptionWatchCancelListener;
import anchor.subscribe.pay.SubscriptionWatchDismissListener;
import anchor.subscribe.pay.TimeOutListener;

import kvstore.KvStore;

import java.nio.charset.StandardCharsets;

public class WatchPresenterCallback implements ResultCallback {

    public final AnchorSubscriptionWatchPresenter presenter;

    public WatchPresenterCallback(AnchorSubscriptionWatchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(final int code, final Object data) {
        // All work, including the status change on failure, runs through presenter.handler, so the
        // presenter's fields are only touched on that handler's thread, whatever thread delivers
        // onResult.
        presenter.handler.post(new Runnable() {
            @Override
            public void run() {
                // If the view is no longer alive, the status is left unchanged and the listener is
                // not notified.
                if (!presenter.roomView.isActivityAlive()) {
                    return;
                }
                if (code == 1 && data instanceof AnchorSubVipInfo) {
                    AnchorSubVipInfo vipInfo = (AnchorSubVipInfo) data;
                    presenter.vipInfo = vipInfo;
                    // A vipType of 0 maps to UNSUBSCRIBE. Any other value, including a negative
                    // one, maps to SUBSCRIBED.
                    presenter.status = vipInfo.vipType == 0 ? AnchorSubscribeStatus.UNSUBSCRIBE : AnchorSubscribeStatus.SUBSCRIBED;
                    if (presenter.listener != null) {
                        ((WatchStatusListener) presenter.listener).onStatusChanged();
                    }
                    // show the time-out guide dialog unless one is already showing
                    boolean dialogShown = false;
                    if (presenter.roomView.isActivityAlive()) {
                        LMDialogProxy guideDialog = presenter.guideDialog;
                        if ((guideDialog == null || !guideDialog.isShowing()) && vipInfo.enabled) {
                            SubscriptionGuideTimeOutDialog dialog = SubscriptionGuideTimeOutDialog.showIfNeeded(presenter.roomView.getActivity(),
                                    presenter.roomView.getDialogHost(), vipInfo, new TimeOutListener(presenter));
                            // The field is assigned even when show returns null, which clears any
                            // earlier dialog reference. Only a non-null dialog gets dismiss and
                            // cancel listeners and stops the pay scheduling below.
                            presenter.guideDialog = dialog;
                            if (dialog != null) {
                                dialog.dismissListener = new SubscriptionWatchDismissListener(presenter);
                                dialog.cancelListener = new SubscriptionWatchCancelListener(presenter);
                                dialogShown = true;
                            }
                        }
                    }
                    // When the guide dialog was just shown, the pay task is never scheduled for
                    // this result.
                    if (dialogShown) {
                        return;
                    }
                    // The KvStore key prefix is built by XORing these 35 bytes with the two-byte
                    // mask, alternating between mask[0] and mask[1]. The anchorId is appended to
                    // it, so the flag is kept per anchor and defaults to true when it has never
                    // been stored.
                    byte[] keyBytes = {81, -59, 103, -58, 87, -58, 103, -59, 77, -44, 75, -43, 74, -33, 72, -62, 81, -39,
                            86, -23, 74, -45, 86, -45, 79, -41, 84, -23, 92, -33, 89, -38, 87, -47, 103};
                    byte[] mask = {56, -74};
                    for (int i = 0, j = 0; i < 35; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        keyBytes[i] ^= mask[j];
                    }
                    boolean enabled = KvStore.openDefault().getBoolean(new String(keyBytes, StandardCharsets.UTF_8) + presenter.anchorId, true);
                    // The pay task is posted 10 * 1000 = 10000 ms later. This happens only when
                    // the per-anchor flag is true, the status just set is UNSUBSCRIBE (vipType 0)
                    // and vipInfo.priority is positive.
                    if (enabled && presenter.status == AnchorSubscribeStatus.UNSUBSCRIBE && vipInfo.priority > 0) {
                        presenter.handler.postDelayed(new SubscriptionPayTask(presenter, vipInfo), 10 * 1000L);
                    }
                } else {
                    // Any failed or unexpected result sets EXTEND1. Unlike the success path, the
                    // listener is not notified here.
                    presenter.status = AnchorSubscribeStatus.EXTEND1;
                }
            }
        });
    }
}
