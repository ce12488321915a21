package app.toast;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.util3.ToastUtils;

/** Shows a toast for a click and tracks the clicked view. */
public final class ToastTrackHelper {

    public static void showToastAndTrack(int messageRes, Context context, int duration, View view) {
        ToastUtils.show(context, messageRes, duration);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
