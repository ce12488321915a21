/*
 * Shows the award dialog when a callback delivers a config response. handle looks up a
 * ConfigResponse in the info map and acts only while the view's activity is alive. It then reads
 * an optional ReportTarget, passes it to ReportTarget.reportExpose, and builds a
 * ReceiveAwardDialog. The dialog is stored in the presenter's awardDialog field, with an
 * AwardDialogCallback as its listener. The callback is scoped to the view's lifecycle owner.
 */
package com.beldetia.apollo.ext.ui.liveroom.presenter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.report.ConfigResponse;
import app.report.ReportTarget;

import com.beldetia.apollo.ext.dispacher.UICallback;
import com.beldetia.apollo.ext.ui.dialog.ReceiveAwardDialog;

import java.nio.charset.StandardCharsets;
import java.util.Map;

class TaskUpLivePresenter$4 extends UICallback {
    /**
     * Presenter whose view, dialog field and callback construction this handler uses; it is set
     * once in the constructor.
     */
    public final TaskUpLivePresenter presenter;

    public TaskUpLivePresenter$4(TaskUpLivePresenter this$0) {
        this.presenter = this$0;
    }

    @Override
    public boolean handle(int methodId, Map<String, Object> info) {
        // unmask the lookup key with its repeating XOR mask
        byte[] firstBytes = {};
        byte[] firstMask = {-123, 122};
        for (int i = 0, k = 0; i < firstBytes.length; i++, k++) {
            if (k >= firstMask.length) {
                k = 0;
            }
            firstBytes[i] ^= firstMask[k];
        }
        // A missing entry or a value of another type turns the whole handler into a no-op, but it
        // still returns true.
        Object obj = info.get(new String(firstBytes, StandardCharsets.UTF_8));
        if (obj instanceof ConfigResponse) {
            // Checking the activity first keeps the dialog from being built on a view whose
            // activity is gone.
            if (presenter.liveRoomView.isActivityAlive()) {
                ConfigResponse response = (ConfigResponse) obj;
                // unmask ten bytes with the two-byte mask
                byte[] secondBytes = {};
                byte[] secondMask = {71, -126};
                for (int i = 0, k = 0; i < 10; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    secondBytes[i] ^= secondMask[k];
                }
                // The report target is optional. It stays null unless the map holds a ReportTarget
                // under the second key, and that null is still passed on to reportExpose and to
                // the dialog callback.
                ReportTarget target = null;
                obj = info.get(new String(secondBytes, StandardCharsets.UTF_8));
                if (obj instanceof ReportTarget) {
                    target = (ReportTarget) obj;
                }
                ReportTarget.reportExpose(target);
                Context context = presenter.liveRoomView.getContext();
                AwardDialogCallback cb = new AwardDialogCallback(this.presenter, target, response);
                // The dialog is stored on the presenter so that its onBackPressed can tell whether
                // it is showing and dismiss it. The listener is attached before show, so it is in
                // place when the dialog appears.
                presenter.awardDialog = new ReceiveAwardDialog(context, response);
                presenter.awardDialog.listener = cb;
                presenter.awardDialog.show();
            }
        }
        return true;
    }

    /**
     * Ties the callback to the view's lifecycle owner, the same owner the presenter observes in
     * bindView.
     */
    @Override
    public LifecycleOwner getLifecycleOwner() {
        return presenter.liveRoomView.getViewLifecycleOwner();
    }
}
