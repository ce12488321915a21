/*
 * Closes the host activity, reached through the action handler's outer reference, when the dialog
 * callback fires.
 */
package app.ui5;

import app.dialog20.DialogHelper;

public class FinishCallback implements DialogHelper.DialogCallback {
    public final HostActivity.ActionHandler activity;

    public FinishCallback(HostActivity.ActionHandler activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback() {
        activity.outer.finish();
    }

}
