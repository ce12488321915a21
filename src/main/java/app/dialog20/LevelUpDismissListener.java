/*
 * Dismiss listener that clears the controller's vipLevelUpDialog field, so a later dismissDialogs
 * call does not try to close a dialog that is already gone.
 */
package app.dialog20;

import android.content.DialogInterface;

/**
 * VIP 弹窗关闭时清空控制器中的弹窗引用。
 */
public class LevelUpDismissListener implements DialogInterface.OnDismissListener {
    public final LevelUpDialogController owner;

    public LevelUpDismissListener(LevelUpDialogController owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.vipLevelUpDialog = null;
    }
}
