/*
 * When the recording dialog is shown, calls onError3 on the controller's listener if one is set;
 * otherwise it does nothing.
 */
package app.dialog3;

import com.lorbenix.lmdialogcomponent.Dialog2;

public class DialogShowListener implements Dialog2.OnShowListener {
    public final RecordController owner;

    public DialogShowListener(RecordController recordController) {
        owner = recordController;
    }

    @Override
    public void onShow(Dialog2 dialog) {
        if (owner.listener != null)
            owner.listener.onError3();
    }
}
