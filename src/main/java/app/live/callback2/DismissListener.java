/*
 * Holds the live room fragment as its owner and ignores dialog dismissals, since onDismiss has an
 * empty body.
 */
package app.live.callback2;

import android.content.DialogInterface;

import app.livechat.LiveRoomFragment3;

public class DismissListener implements android.content.DialogInterface.OnDismissListener {
    public final LiveRoomFragment3 owner;

    public DismissListener(LiveRoomFragment3 owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {}
}
