package com.galvatix.video.chat.privatepaylive;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.core3.AppManager;
import app.media2.ResultCallback;
import app.util3.ToastUtils;

// Reply of CheckPayRequest: 1 means the private live is paid and data holds its play url,
// otherwise data holds the server's message
public class CheckPayCallback implements ResultCallback {
    public final PrivatePayLiveWatcherController controller;

    public CheckPayCallback(PrivatePayLiveWatcherController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(final int code, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 1) {
                    controller.paySucceeded = true;
                    PrivatePayLiveWatcherController.PayLiveViewListener listener = controller.payLiveViewListener;
                    if (listener != null) {
                        listener.onPlayUrlReady(data instanceof String ? (String) data : "");
                    }
                } else {
                    controller.paySucceeded = false;
                    if (data instanceof String && !TextUtils.isEmpty((String) data)) {
                        ToastUtils.showToastText(AppManager.getAppContext(), (String) data, 0);
                    }
                }
            }
        });
    }
}
