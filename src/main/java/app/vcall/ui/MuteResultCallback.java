/*
 * Holds a mic toggle's flag and, when the request answers, posts the result code to the page's
 * main view so that MuteResultTask runs there.
 */
package app.vcall.ui;

import app.media2.ResultCallback;

public class MuteResultCallback implements ResultCallback {
    public final VCallHostListener listener;
    public final boolean mute;

    public MuteResultCallback(VCallHostListener listener, boolean mute) {
        this.listener = listener;
        this.mute = mute;
    }

    @Override
    public void onResult(int code, Object resp) {
        listener.page.parentView.post(new MuteResultTask(this, code));
    }
}
