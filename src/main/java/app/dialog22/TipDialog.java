/*
 * Tip dialog that reports one stats event each time it is created. When the confirm view is
 * clicked, the tip is not yet handled and the activity is alive, it saves the tip as handled in
 * preferences. It then sends a request with the session token and reports a second event. Every
 * click dismisses.
 */
package app.dialog22;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.session.UserManager;
import app.core3.AppManager;
import app.dialog9.SafeDialog;
import app.chat3.SessionListManager;
import app.util3.ScreenUtils;
import app.listeners2.RequestHelper;
import prefs.AppPreferences;
import app.util.StatsReporter;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TipDialog extends SafeDialog implements View.OnClickListener {

    public Activity activity;

    public TipDialog(Activity activity) {
        super(activity, R.style.ain);
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.aty) {
            dismiss();
        } else if (id == R.id.adp) {
            // Once the preference flag is set, later confirms only dismiss. A finished activity
            // also skips the work but still dismisses.
            if (!AppPreferences.getInstance(AppManager.getAppContext()).isTipHandled() &&
                    SafeDialog.isActivityAlive(activity)) {
                // The flag is written before the request is sent.
                AppPreferences.getInstance(AppManager.getAppContext()).putBoolean(AppPreferences.KEY_TIP_HANDLED, true);
                RequestHelper.sendSimpleTypedRequest(UserManager.instance.getToken(), 1, null, null);
                StatsReporter.report(1403, "");
                String tag = SessionListManager.TAG;
            }
            dismiss();
        } else {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ue);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ScreenUtils.dpToPixelsRounded(303);
        // -2 is WRAP_CONTENT, so the height follows the content while the width is fixed at 303dp.
        lp.height = -2;
        win.setAttributes(lp);
        findViewById(R.id.adp).setOnClickListener(this);
        findViewById(R.id.aty).setOnClickListener(this);
        // This event is reported on every creation, apart from the event reported on confirm.
        StatsReporter.report(1402, "");
    }

    @Override
    public void show() {
        super.show();
    }
}
