/*
 * Welcome-dialog callback that holds fixed references to a live-prepare fragment and an API
 * response object, both set once in the constructor.
 */
package app.listeners;

import com.beldetia.live.activity.dialog.LiveRoomWelcomeNewerDialog;

import app.live.ui3.ApiResponse;
import app.share.LivePrepareFragment;

public class WelcomeDialogListener implements LiveRoomWelcomeNewerDialog.WelcomeCallback {
    public final LivePrepareFragment owner;
    public final ApiResponse listener;

    public WelcomeDialogListener(LivePrepareFragment owner, ApiResponse listener) {
        this.owner = owner;
        this.listener = listener;
    }
}
