/*
 * Handles a seat check reply on the main looper: a code of 1 with a Receipt body clears the seat,
 * and the local user also leaves it. Then it passes the code to the optional callback and clears
 * joinPending so another check can start.
 */
package app.vcall.panel;

import android.text.TextUtils;

import api2.CheckRequest;
import app.crypto.XorCodec;
import app.session.UserManager;
import app.util.CryptoTables;

public class SeatActionRunnable implements Runnable {
    public final SeatActionCallback parent;
    public final int resultCode;
    public final Object data;

    public SeatActionRunnable(final SeatActionCallback parent, final int resultCode, final Object data) {
        this.parent = parent;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public void run() {
        final byte[] bytes = new byte[0];
        final XorCodec codec = CryptoTables.tableL;
        AudioSeatControl.logEvent(codec.decode(bytes, new byte[0]) + this.resultCode + codec.decode(new byte[0], new byte[0]) + this.data, true);
        // Any other code or body skips the seat changes but still reaches the callback and the
        // flag reset.
        if (this.resultCode == 1 && this.data instanceof CheckRequest.Receipt) {
            if (!this.parent.seatControl.isActivityAlive()) {
                // This early return also skips the callback and the reset of joinPending.
                return;
            }
            AudioSeatControl.logEvent(codec.decode(new byte[0], new byte[0]), false);
            parent.seatControl.clearSeat(parent.seatIndex);
            // Leaving happens only when the target is the local user; for others only the seat
            // entry is cleared.
            if (TextUtils.equals(this.parent.userId, UserManager.instance.getToken())) {
                this.parent.seatControl.leaveSeat();
            }
        }
        if (this.parent.callback != null) {
            this.parent.callback.onResult(this.resultCode);
        }
        // Cleared last, so requestSeat stays blocked until this reply has been fully handled.
        this.parent.seatControl.joinPending = false;
    }
}
