/*
 * Dialog asking the user to open the app's system settings page. On create it sizes the window and
 * reports event 1404. Choosing settings opens the app details screen and reports 1405 while the
 * activity is still alive. Every click path ends in dismiss.
 */
package app.dialog22;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dialog9.SafeDialog;
import app.dialog6.PermissionHelper;
import app.util3.ScreenUtils;
import app.util.StatsReporter;

public class PermissionDialog extends SafeDialog implements View.OnClickListener {
    /**
     * Kept so the settings screen can be launched from the activity the dialog was created with.
     */
    public Activity activity;

    public PermissionDialog(Activity activity) {
        super(activity, R.style.ain);
        this.activity = activity;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.aan);
        Window window = getWindow();
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        // 303 dp converted to rounded pixels, matching the width used by ConfirmDialog.
        windowLayoutParams.width = ScreenUtils.dpToPixelsRounded(303.0f);
        // -2 is WRAP_CONTENT, so the height follows the layout's content.
        windowLayoutParams.height = -2;
        window.setAttributes(windowLayoutParams);
        findViewById(R.id.adp).setOnClickListener(this);
        findViewById(R.id.aty).setOnClickListener(this);
        StatsReporter.reportEvent(1404, "");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.aty) {
            dismiss();
        } else if (id == R.id.adp) {
            // Settings open and event 1405 is reported only while the activity is alive; the
            // dialog closes either way.
            if (isActivityAlive(this.activity)) {
                PermissionHelper.openAppDetailsSettings(this.activity);
                StatsReporter.reportEvent(1405, "");
            }
            dismiss();
        } else {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
