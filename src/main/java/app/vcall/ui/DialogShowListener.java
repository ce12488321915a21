/*
 * Runs when the apply sheet appears. If the owner has a callback, it casts the callback to
 * NineBeamVcallPresenter, which throws for any other type, and reads the host view.
 */
package app.vcall.ui;

import android.content.DialogInterface;

public class DialogShowListener implements DialogInterface.OnShowListener {
    public final GroupApplyDialog owner;

    public DialogShowListener(GroupApplyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (owner.callback != null) {
            NineBeamVcallPresenter.VCallHostView hostView = ((NineBeamVcallPresenter) owner.callback).hostView;
        }
    }
}
