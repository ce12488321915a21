/*
 * Click handler that reports AppUtils.reportStatEvent(1, 0, 2, "", ""), dismisses the dialog and
 * records the click. It is the same as DismissAndLogClickListener except that it passes 2 where
 * that class passes 3.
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

public class DismissAndTrackClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissAndTrackClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A tracker that is null or not an ActivityNavigator throws here, before the event is
        // reported or the dialog is dismissed.
        Objects.requireNonNull((ActivityNavigator) SessionManager.getInstance().tracker);
        AppUtils.reportStatEvent(1, 0, 2, "", "");
        this.dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
