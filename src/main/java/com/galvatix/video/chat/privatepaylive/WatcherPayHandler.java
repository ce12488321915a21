package com.galvatix.video.chat.privatepaylive;

import anchor.subscribe.pay.DispatchTask;

import app.async.MainHandler;
import app.media2.ResultCallback;

/**
 * Reply of a private live payment: DispatchTask (case 7) updates the wallet and tells the
 * controller, on the main thread, whether the payment went through.
 */
public class WatcherPayHandler implements ResultCallback {
    public final PrivatePayLiveWatcherController controller;
    public final Object order;

    public WatcherPayHandler(PrivatePayLiveWatcherController controller, Object order) {
        this.controller = controller;
        this.order = order;
    }

    @Override
    public void onResult(int code, Object result) {
        MainHandler.post2(new DispatchTask(this, code, result, order, 7));
    }
}
