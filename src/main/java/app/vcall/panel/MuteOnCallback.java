/*
 * Receives the reply to a mute request and posts a MuteOnRunnable with the result code to the seat
 * control's main handler; the reply data is not used.
 */
package app.vcall.panel;

import app.media2.ResultCallback;

public class MuteOnCallback implements ResultCallback {
    public final AudioSeatControl seatControl;
    public final String userId;

    public MuteOnCallback(final AudioSeatControl seatControl, final String userId) {
        this.seatControl = seatControl;
        this.userId = userId;
    }

    @Override
    public void onResult(final int code, final Object data) {
        this.seatControl.mainHandler.post(new MuteOnRunnable(this, code));
    }
}
