/*
 * Handles the two buttons of a live-room confirmation dialog. Dismissing only reports a click on
 * the dialog target. Confirming may first rewrite the model's extra payload, then dispatches that
 * payload against the presenter's view and reports the dialog closed. All three references are
 * fixed at construction and shared by both callbacks.
 */
package com.beldetia.apollo.ext.ui.liveroom.presenter;

import app.action.ActionDispatcher;
import app.dialog8.DialogCallback;
import event.AppState;
import app.report.ConfigResponse;
import app.report.ReportTarget;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchLiveConfirmListener implements DialogCallback {
    public final TaskWatchLivePresenter presenter;
    public final ReportTarget dialog;
    public final ConfigResponse model;

    public WatchLiveConfirmListener(TaskWatchLivePresenter presenter, ReportTarget dialog, ConfigResponse model) {
        this.presenter = presenter;
        this.dialog = dialog;
        this.model = model;
    }

    @Override
    public void dismiss() {
        ReportTarget.reportClick(dialog);
    }

    @Override
    public void ok() {
        // The rewrite happens only when extra exists and its count is 4; any other count is
        // dispatched unchanged.
        if (model.extra != null && model.extra.count == 4) {
            model.extra.count = 11;

            try {
                JSONObject object = new JSONObject();
                // The field name is produced by XOR-ing these bytes in place with the repeating
                // two-byte mask; j wraps back to 0 once it passes the mask length.
                byte[] keyBytes = {99, 122, 122};
                byte[] mask = {22, 8};
                for (int i = 0, j = 0; i < keyBytes.length; i++, j++) {
                    if (j >= mask.length) {
                        j = 0;
                    }
                    keyBytes[i] ^= mask[j];
                }
                object.putOpt(new String(keyBytes, StandardCharsets.UTF_8), AppState.value);
                // If putOpt throws, count has already been set to 11 but name keeps its old value.
                model.extra.name = object.toString();
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        // This dispatch runs on every path, including when extra is null. The close report is sent
        // only after it.
        ActionDispatcher.dispatch(model.extra, presenter.view);
        ReportTarget.reportClose(dialog);
    }
}
