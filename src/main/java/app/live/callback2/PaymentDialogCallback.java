/*
 * Image path listener for a live player fragment that opens an image share dialog for the given
 * path while a share is pending. It first reaches the attached activity's current room fragment
 * and checks that fragment's gift controller helper. If the helper reports a dialog showing, the
 * share is held back.
 */
package app.live.callback2;

import android.app.Activity;

import app.dialog3.ImageShareDialog;

import app.chat.join.ImageWatcher;

import app.livechat.LivePlayerFragment;

import room.LiveRoomActivity;
import app.live.room.LiveRoomFragment;

import app.message2.TimerDialogHelper;

public class PaymentDialogCallback implements ImageWatcher.ResultListener {

    public final LivePlayerFragment host;

    public PaymentDialogCallback(LivePlayerFragment host) {
        this.host = host;
    }

    @Override
    public void onImagePath(String path) {
        if (host.sharePending) {
            String tag = LivePlayerFragment.dialogTag;
            boolean dialogShowing = false;
            Activity activity = host.attachedActivity;
            if (activity != null) {
                // The cast requires the attached activity to be a LiveRoomActivity.
                LiveRoomActivity roomActivity = (LiveRoomActivity)activity;
                LiveRoomFragment fragment = roomActivity.currentFragment;
                if (fragment != null) {
                    TimerDialogHelper helper = fragment.giftController;
                    if (helper != null && helper.isDialogShowing()) {
                        dialogShowing = true;
                    }
                }
            }

            // Only show the share dialog when no other dialog is on screen
            if (!dialogShowing) {
                host.shareDialog = new ImageShareDialog(this.host.getActivity());
                host.shareDialog.listener = host;
                host.shareDialog.showImage(path);
                // The pending flag is cleared only after the dialog is shown, so a blocked request
                // stays pending and a later path can still open it.
                host.sharePending = false;
            }
        }
    }
}
