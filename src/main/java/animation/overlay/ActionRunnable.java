/*
 * Runs one overlay action chosen by a case-insensitive match of its action string against strings
 * from the shared codec. Each branch writes a log line that ends with the timeout value. One
 * branch also expands the overlay view and reports a result of -1 through the adapter's callbacks.
 * Two other branches close the overlay through the controller's dismiss. If the action matches no
 * branch, run does nothing.
 */
package animation.overlay;

import app.animation.player.PlayResult;
import app.session.ApiClient;
import app.crypto.XorCodec;
import app.overlay.OverlayAdapterListener;
import player.AnimationListener;
import app.overlay.OverlayController;
import app.util.AppUtils;

public class ActionRunnable implements Runnable {
    public final String action;
    public final HostReference holder;
    /**
     * Read only when it is appended to the log messages in run; it schedules nothing.
     */
    public final int timeout;

    public ActionRunnable(HostReference hostReference, String action2, int timeout2) {
        this.holder = hostReference;
        this.action = action2;
        this.timeout = timeout2;
    }

    @Override
    public void run() {
        XorCodec codec = ApiClient.codec;
        // The first branch only logs and changes no view or callback state.
        if (this.action.equalsIgnoreCase(codec.decode(new byte[]{-110}, new byte[]{}))) {
            AppUtils.logWithTag(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}) + this.timeout);
        } else if (this.action.equalsIgnoreCase(codec.decode(new byte[]{}, new byte[]{}))) {
            AppUtils.logWithTag(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}) + this.timeout);
            OverlayController host = this.holder.host;
            if (host.evaluator != null) {
                // A width and height of -1 are MATCH_PARENT, so the view grows to fill its parent
                // instead of the 10x10 size PlaybackStarter gives it at start.
                host.evaluator.getLayoutParams().width = -1;
                host.evaluator.getLayoutParams().height = -1;
            }
            if (host.overlayListener != null) {
                AnimationRequest session = host.session;
                // The cast requires overlayListener to be an OverlayAdapterListener, which is the
                // type PlaybackStarter installs; any other type throws ClassCastException here.
                // StartTask installs the finishCallback read here, and it passes the result on to
                // onFinish or onError depending on isSuccess.
                AnimationListener callback = ((OverlayAdapterListener) host.overlayListener).adapter.finishCallback;
                if (callback != null) {
                    callback.onComplete(session, new PlayResult(-1));
                }
                // Despite the variable name, this reads the adapter's startCallback, which is
                // called second with the same request and result.
                AnimationListener finishCallback = ((OverlayAdapterListener) host.overlayListener).adapter.startCallback;
                if (finishCallback != null) {
                    finishCallback.onComplete(session, new PlayResult(-1));
                }
            }
        } else if (this.action.equalsIgnoreCase(codec.decode(new byte[]{}, new byte[]{}))) {
            AppUtils.logWithTag(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}) + this.timeout);
            // This branch and the next both end the overlay through dismiss and differ only in the
            // action string they match.
            this.holder.host.dismiss();
        } else if (this.action.equalsIgnoreCase(codec.decode(new byte[]{}, new byte[]{}))) {
            AppUtils.logWithTag(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}) + this.timeout);
            this.holder.host.dismiss();
        }
    }
}
