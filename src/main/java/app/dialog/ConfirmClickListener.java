package app.dialog;

import android.view.View;

import app.session.ApiClient;
import app.core.MainApplication;
import app.dialog19.PageStateListener;
import app.stream.DeviceNetInfo;
import app.ui.listeners2.ToastHelper;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class ConfirmClickListener implements View.OnClickListener {
    public final InputDialog dialog;

    public ConfirmClickListener(InputDialog inputDialog) {
        this.dialog = inputDialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (!this.dialog.isSubmitting) {
            if (!DeviceNetInfo.isNetworkConnected(MainApplication.instance)) {
                // Decode the tip text shown when there is no network
                byte[] decoded = {};
                byte[] key = {-31, -51};
                for (int i = 0; i < 3; i++) {
                    decoded[i] ^= key[i % key.length];
                }
                ToastHelper.showTip(new String(decoded, StandardCharsets.UTF_8));
            } else {
                this.dialog.hideKeyboard();
                ApiClient.report(20, 6);
                this.dialog.loadingView.setVisibility(View.VISIBLE);
                this.dialog.isSubmitting = true;
                this.dialog.dialog.setCancelable(false);
                InputDialog.DismissListener dismissListener = this.dialog.listener;
                if (dismissListener != null) {
                    String text = this.dialog.inputField.getText().toString();
                    ((PageStateListener) dismissListener).page.loginWithCode(text);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
