/*
 * Dismiss listener for a dialog on the video feed; its onDismiss is empty, so dismissing has no
 * effect here.
 */
package app.dynamic.ui;

import android.content.DialogInterface;

import app.dynamic.VideoFeedActivity;

public class VideoDismissListener implements DialogInterface.OnDismissListener {
    public final VideoFeedActivity owner;

    public VideoDismissListener(VideoFeedActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface arg) {
    }
}
