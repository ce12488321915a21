/*
 * Carries one of two deferred callbacks, chosen by kind, so that either can be posted to a handler
 * and executed later on that handler's thread. Kind 0 opens a live room for a nearby item, with
 * its bitmap, when the flag is true. Every other kind passes the flag and two strings to a bottom
 * dialog's result listener.
 */
package app.ui.listeners2;

import android.graphics.Bitmap;

import app.home2.NearbyVideoFragment;
import app.live.room.LiveRoomFragment;
import app.main.GameItem;
import app.ui8.BottomDialog;
import app.ui8.JsBridge;

import java.util.Objects;

public final class CallbackRunnable2 implements Runnable {

    /**
     * Selects the branch in run: 0 takes the image post path and any other value takes the bridge
     * result path. Source, arg1 and arg2 must have the types that branch casts to, or run throws
     * ClassCastException.
     */
    public final int kind;
    public final Object source;
    public final boolean flag;
    public final Object arg1;
    public final Object arg2;

    public CallbackRunnable2(Object source, boolean flag, Object arg1, Object arg2, int kind) {
        this.kind = kind;
        this.source = source;
        this.flag = flag;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ImagePostHelper helper = (ImagePostHelper) source;
                boolean f = flag;
                GameItem gi = (GameItem) arg1;
                Bitmap bmp = (Bitmap) arg2;
                Objects.requireNonNull(helper);
                // The live room starts only on a true flag, and false ends the task with no
                // action. It gets the host's activity, presenter, tab type, gender type and
                // bitmap, with 3 and 3 as the last two arguments.
                if (f) {
                    NearbyVideoFragment nf = helper.host;
                    String t = NearbyVideoFragment.LOG_TAG;
                    LiveRoomFragment.startLiveRoomWithPosition(nf.attachedActivity, gi,
                            nf.presenter, bmp, nf.tabType,
                            nf.genderType(), 3, 3);
                }
                break;
            }
            default: {
                JsBridge bridge = (JsBridge) source;
                boolean f = flag;
                String p1 = (String) arg1;
                String p2 = (String) arg2;
                BottomDialog.ResultListener lstn = bridge.host.resultListener;
                // A missing listener is allowed: the result is then dropped instead of causing a
                // NullPointerException.
                if (lstn != null) {
                    lstn.onResult(f, p1, p2);
                }
                break;
            }
        }
    }
}
