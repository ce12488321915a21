package com.galvatix.video.chat.privatepaylive;

import android.os.Handler;
import android.os.Looper;

import app.media2.ResultCallback;
import app.session.UserManager;
import giftbean.GiftItem;

// Reply of the SendGiftRequest that pays a private live with its offer's gift: 1 means the gift
// went through and the live is paid; otherwise a viewer short of coins is sent to recharge and
// the others are told the payment failed
public class SendGiftCallback implements ResultCallback {
    public final PrivatePayLiveWatcherController controller;
    public final GiftItem gift;

    public SendGiftCallback(PrivatePayLiveWatcherController controller, GiftItem gift) {
        this.controller = controller;
        this.gift = gift;
    }

    @Override
    public void onResult(final int code, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 1) {
                    PrivatePayLiveWatcherController.onPaySuccess(controller);
                    return;
                }
                PrivatePayLiveWatcherController.PayListener listener = controller.payListener;
                if (listener == null) {
                    return;
                }
                if (gift != null && UserManager.instance.getCurrentUser().coins < gift.getPrice()) {
                    listener.onNeedRecharge();
                } else {
                    listener.onPayFailed();
                }
            }
        });
    }
}
