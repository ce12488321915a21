/*
 * Disables the fragment's say-hi button on the UI thread when a result with code 1 arrives; every
 * other code leaves the button unchanged.
 */
package com.beldetia.live.activity.sayhi.fragment;

import app.media2.ResultCallback;

import app.async.MainHandler;

public class SayHiEventListener implements ResultCallback {
    public final SayHiFragment fragment;

    public SayHiEventListener(SayHiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, Object data) {
        if (code == 1) {
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    fragment.sayHiButton.setEnabled(false);
                }
            });
        }
    }
}
