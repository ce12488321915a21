/*
 * Keeps the state of one live room's cover upload and tears it down. cancelPending clears every
 * queued item on the handler. release runs that, dismisses and forgets the dialog, and drops the
 * listener that ForwardingStatusListener reads for each event.
 */
package com.beldetia.live.activity.dialog;

import android.app.Activity;
import android.os.Handler;

import com.app.immsg.msg.UploadCoverLiveMessage;

public class UploadCoverPresenter {

    public Activity activity;
    public Handler handler;
    public int liveType;
    public StatusListener listener;
    public UploadCoverLiveMessage message;
    public UploadCoverDialog dialog;
    public String coverUrl;

    /**
     * Receives the cover URL and the final upload result.
     */
    public interface StatusListener {
        void onUrlReceived(String url);
        void onUploadFinished(boolean isUploadSuccess);
    }


    public UploadCoverPresenter(Activity activity, Handler handler, int liveType, String coverUrl) {
        this.activity = activity;
        this.handler = handler;
        this.liveType = liveType;
        this.coverUrl = coverUrl;
    }


    public void cancelPending() {
        if (handler != null) {
            // A null token removes every callback and message on this handler, including those
            // posted by other code that shares it.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /** The room is leaving: pending work stops, the cover dialog closes and the listener is dropped. */
    public void release() {
        cancelPending();
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference means a second release() will not dismiss the dialog again.
            dialog = null;
        }
        listener = null;
    }
}
