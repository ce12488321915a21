/*
 * When the video dialog is dismissed, dismisses the tip dialog of the activity, reached through
 * the owning image listener.
 */
package app.click2;

import app.dialog14.VideoDialog;

public class DismissListener implements VideoDialog.Listener{
    public final PublishImageListener owner;
    public DismissListener(PublishImageListener owner) {
        this.owner=owner;
    }

    public void onClose() {
        owner.activity.tipDialog.dismiss();
    }
}
