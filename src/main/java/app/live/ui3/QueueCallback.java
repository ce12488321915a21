package app.live.ui3;

import app.main.MainActivity;

/** Posted once a queued dialog of the main screen is gone: the next waiting dialog is shown. */
public class QueueCallback implements Runnable {
    public final MainActivity activity;

    public QueueCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dialogQueue.onDialogDismissed(activity);
    }
}
