/*
 * Click handler that reports an event through AppUtils.reportStatEvent(1, 0, 3, "", ""), dismisses the
 * dialog and records the click for analytics. It matches DismissAndTrackClickListener except for
 * the third argument.
 */
package app.dialog20;

import android.app.Dialog;
import android.view.View;

import app.bootstrap.modules.ActivityNavigator;
import app.navigation.SessionManager;
import app.util.AppUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class DismissAndLogClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissAndLogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // This cast throws ClassCastException if the tracker is not an ActivityNavigator.
        // requireNonNull throws if it is null. Either way the report and the dismiss never run.
        Objects.requireNonNull((ActivityNavigator) SessionManager.getInstance().tracker);
        AppUtils.reportStatEvent(1, 0, 3, "", "");
        this.dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
