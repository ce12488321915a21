package com.galvatix.video.chat.presenter.nonsignhosttask;

/** Closes the host light a while after its icon was shown. */
public class NonSignLightDelayedTask implements Runnable {
    public final NonSignLightDialog dialog;

    public NonSignLightDelayedTask(NonSignLightDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
