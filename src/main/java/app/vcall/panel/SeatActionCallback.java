/*
 * Carries the seat, the target user and an optional SeatCallback from requestSeat to its reply,
 * and posts a SeatActionRunnable with the code and data to the main handler.
 */
package app.vcall.panel;

import app.media2.ResultCallback;

public class SeatActionCallback implements ResultCallback {
    public final AudioSeatControl seatControl;
    public final int seatIndex;
    public final String userId;
    /**
     * Can be null; SeatActionRunnable checks for that before calling it.
     */
    public final AudioSeatControl.SeatCallback callback;

    public SeatActionCallback(final AudioSeatControl seatControl, final int seatIndex, final String userId, final AudioSeatControl.SeatCallback callback) {
        this.seatControl = seatControl;
        this.seatIndex = seatIndex;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void onResult(final int code, final Object data) {
        this.seatControl.mainHandler.post(new SeatActionRunnable(this, code, data));
    }
}
