/*
 * Handles the two buttons of a permission prompt, told apart by view id. One button opens the
 * app's system details settings, and the other counts a denial in preferences. Each reports its
 * own pair to the parent EventReporter.
 */
package app.ui.listeners2;

import android.app.Activity;
import android.view.View;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core3.AppManager;
import app.dialog6.PermissionHelper;
import app.support2.Preferences;

public class UnblockClickListener implements View.OnClickListener {
    public final Activity activity;
    public final EventReporter parent;

    public UnblockClickListener(EventReporter parent, Activity activity) {
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A null view skips both branches but is still passed to the analytics tracker below.
        if (v != null) {
            final int resId = v.getId();
            if (resId == R.id.bia) {
                PermissionHelper.openAppDetailsSettings(activity);
                parent.reportPair(3, 2);
            } else if (resId == R.id.bid) {
                final Preferences pref = Preferences.getInstance(AppManager.getAppContext());
                // This is a read, increment, write sequence. The stored count defaults to 0 when
                // absent, so the first denial stores 1.
                int count = pref.getInt(Preferences.denyCountKey, 0);
                ++count;
                Preferences.getInstance(AppManager.getAppContext()).putInt(Preferences.denyCountKey, count);
                parent.reportPair(3, 3);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
