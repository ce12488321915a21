/*
 * Handles clicks on the web page activity's prompt dialog. The button with id bia turns off the
 * dialog preference, asks PermissionHelper to request permission for the host and reports the
 * event pair 1, 2. Any other button dismisses the host's promptDialog.
 */
package app.listeners2;

import android.view.View;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dialog6.PermissionHelper;
import app.support2.Preferences;
import app.ui.listeners2.EventReporter;
import app.ui8.WebViewActivity;

/**
 * 对话框按钮点击监听
 */
public class ConfirmClickListener implements View.OnClickListener {

    public final WebViewActivity host;

    public ConfirmClickListener(WebViewActivity host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A null view skips both branches but still reaches the click tracking call at the end.
        if (v == null) {

        } else if (v.getId() == R.id.bia) {

            Preferences.getInstance(host).putBoolean(Preferences.KEY_DIALOG_ENABLED, false);
            PermissionHelper.request(host);
            EventReporter.reportPair(1, 2);

        } else {
          host.loadingDialog5.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
