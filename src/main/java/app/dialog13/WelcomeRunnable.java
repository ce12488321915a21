package app.dialog13;

import com.beldetia.live.activity.dialog.LiveRoomWelcomeNewerDialog;

import app.view.ViewCleaner;

/**
 * Takes the keyboard away from the welcome dialog's input when the dialog is cancelled.
 */
public class WelcomeRunnable implements Runnable {
    public final LiveRoomWelcomeNewerDialog dialog;

    public WelcomeRunnable(LiveRoomWelcomeNewerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        ViewCleaner.clean(dialog.inputView);
    }
}
