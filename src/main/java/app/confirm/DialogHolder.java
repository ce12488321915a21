/*
 * Pairs an UpgradeStatusActivity with a VipDialog so ConfirmDismissListener can reach both. The
 * class declares no methods of its own.
 */
package app.confirm;

import app.playback.UpgradeStatusActivity;

import app.vip.VipDialog;

public class DialogHolder implements VipDialog.Callback {

    public final UpgradeStatusActivity activity;
    public final VipDialog dialog;

    public DialogHolder(UpgradeStatusActivity paramUpgradeStatusActivity, VipDialog paramVipDialog) {
        this.activity = paramUpgradeStatusActivity;
        this.dialog = paramVipDialog;
    }
}
