/*
 * Confirm-dialog listener whose positive click always dismisses the dialog and, depending on two
 * flags fixed at construction, may call requestStatus on the activity. Negative clicks do nothing.
 */
package app.confirm;

import android.app.Dialog;

import app.live.widget.ConfirmDialog;
import app.playback.UpgradeStatusActivity;

public class ConditionalConfirmListener implements ConfirmDialog.CallStateListener {

    public final UpgradeStatusActivity activity;
    public final boolean locked;
    public final boolean required;

    public ConditionalConfirmListener(UpgradeStatusActivity paramUpgradeStatusActivity, boolean paramBoolean1, boolean paramBoolean2) {
        activity = paramUpgradeStatusActivity;
        locked = paramBoolean1;
        required = paramBoolean2;
    }

    @Override
    public void onNegativeClick(@org.jetbrains.annotations.NotNull Dialog paramDialog) {

    }

    @Override
    public void onPositiveClick(@org.jetbrains.annotations.NotNull Dialog paramDialog) {
        paramDialog.dismiss();
        // The nested tests reduce to locked false and required true: only that pair calls
        // requestStatus. locked=true, or required=false, only dismisses the dialog. For example,
        // locked=false with required=false dismisses and stops.
        if ((!locked) || (required)) {
            if (!locked) {
                if (required) {
                    UpgradeStatusActivity.requestStatus(activity);
                }
            }
        }
    }
}
