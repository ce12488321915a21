/*
 * Handles the result of a mute change for one user. On the main thread it tells the popup the
 * follow action has finished. It then finds the user's seat, sets muted to the opposite of enable
 * and redraws that seat.
 */
package app.vcall.ui;

import android.util.Pair;

import app.media2.ResultCallback;

public class RefreshCallback implements ResultCallback {
    public final String userId;
    public final boolean enable;
    public final NineBeamVcallPresenter host;

    public RefreshCallback(NineBeamVcallPresenter nineBeamVcallPresenter, String userId, boolean enable) {
        this.host = nineBeamVcallPresenter;
        this.userId = userId;
        this.enable = enable;
    }

    @Override
    public void onResult(int code, Object result) {
        host.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // This runs for every result; neither code nor result is read.
                if (host.beamPopup != null)
                    host.beamPopup.onFollowFinished();
                // find user position and update UI
                Pair pair = host.findUserPair(userId);
                // findUserPair returns null for a user who is not present, and then only the popup
                // is notified. pair.first is the seat index.
                if (pair != null) {
                    host.seatList.get((Integer) pair.first).setMuted(!enable);
                    host.seatCallback.invalidateItem((Integer) pair.first);
                }
            }
        });
    }
}
