/*
 * Runnable that sends a BooleanEvent(true) through c_2.c().j, then shows a PromptDialog on the
 * activity. The dialog is skipped if the activity is destroyed or finishing, but the event is
 * still sent.
 */
package app.confirm;

import app.playback.UpgradeStatusActivity;

import le0.c_2;

import app.dialog17.PromptDialog;

public class ShowDialogTask implements Runnable {

    public final UpgradeStatusActivity activity;

    public ShowDialogTask(UpgradeStatusActivity paramUpgradeStatusActivity) {
        activity = paramUpgradeStatusActivity;
    }

    @Override
    public void run() {
        c_2.c().j(new BooleanEvent(true));
        if ((!activity.isDestroyed()) && (!activity.isFinishing()))
            new PromptDialog(activity).show();
    }
}
