/*
 * When run, has the tip bubble controller schedule its show.
 */
package app.dialog15;

import app.dialog2.TipBubbleController;

public class DialogStartRunnable implements Runnable {

    public final TipBubbleController dialog;

    public DialogStartRunnable(TipBubbleController dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.scheduleShow();
    }

}
