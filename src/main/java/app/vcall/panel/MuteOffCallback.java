/*
 * Receives the reply to an unmute request and posts a MuteOffRunnable with the result code to the
 * seat control's main handler, so the change runs on the main looper; the reply data is not used.
 */
package app.vcall.panel;

import app.media2.ResultCallback;

public class MuteOffCallback
implements ResultCallback {
    public final AudioSeatControl seatControl;
    public final String userId;

    public MuteOffCallback(final AudioSeatControl seatControl, final String userId) {
        this.seatControl = seatControl;
        this.userId = userId;
    }
    
    @Override
    public void onResult(final int code, final Object data) {
        this.seatControl.mainHandler.post(new MuteOffRunnable(this, code));
    }
}
