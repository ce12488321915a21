/*
 * Delivers a ResultCallback's result on the main thread through MainHandler.post2, and drops it
 * once the GuideVideoFragment is DESTROYED. The lifecycle check runs inside the posted Runnable,
 * so it sees the fragment's state at delivery time, not at the onResult call.
 */
package com.galvatix.video.chat.privatepaylive.guide;

import androidx.lifecycle.Lifecycle;

import app.async.MainHandler;
import app.media2.ResultCallback;

public class LifecycleSafeCallback implements ResultCallback {

    public final GuideVideoFragment fragment;
    public final ResultCallback callback;

    public LifecycleSafeCallback(GuideVideoFragment fragment, ResultCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onResult(final int code, final Object result) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                if (fragment.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    return;
                }
                callback.onResult(code, result);
            }
        });
    }
}
