/*
 * Click listener that closes a dialog after two side actions. If context is an Activity that
 * SafeDialog.isActivityAlive accepts, it first sends event 1 to AppManager.service.handleEvent. It
 * then reports a click through AppUtils.reportStatEvent and dismisses dialog.
 */
package app.dialog20;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.bootstrap.modules.ActivityNavigator;
import app.core3.AppManager;
import app.dialog9.SafeDialog;
import app.navigation.SessionManager;
import app.util.AppUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class DismissClickListener2 implements View.OnClickListener {
    public final Dialog dialog;
    public final Context context;

    public DismissClickListener2(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (context != null && context instanceof Activity && SafeDialog.isActivityAlive((Activity) context)) {
            AppManager.service.openPage(context, 1);
        }
        // Throws if the tracker is null or is not an ActivityNavigator. In that case neither the
        // report nor the dismissal below runs.
        Objects.requireNonNull((ActivityNavigator)SessionManager.getInstance().tracker);
        AppUtils.reportStatEvent( 1, 0, 4 ,""  ,"");
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
