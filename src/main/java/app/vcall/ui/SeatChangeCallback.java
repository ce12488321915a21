/*
 * Result hook for BeamDataRequest. type holds the requested seat index, which SeatChangeTask
 * stores as the host's seatStatus, and the work is posted to the host's main-thread handler.
 */
package app.vcall.ui;

import app.media2.ResultCallback;

public class SeatChangeCallback implements ResultCallback {
    public final NineBeamHostControl host;
    public final int type;
    public final NineBeamVcallControl.SeatCallback callback;

    public SeatChangeCallback(NineBeamHostControl host, int seatIndex, NineBeamVcallControl.SeatCallback callback) {
        this.host = host;
        this.type = seatIndex;
        this.callback = callback;
    }

    @Override
    public void onResult(int statuCode, Object result) {
        host.mainHandler.post(new SeatChangeTask(this, statuCode, result));
    }
}
