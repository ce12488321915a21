/*
 * Shows a toast when a click arrives after the countdown has run out, and reports every click to
 * the analytics tracker.
 */
package app.ui3;

import android.view.View;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dialog5.CountdownView;

import app.util3.ToastUtils;

import app.core3.AppManager;

public class EmptyCountClickListener implements View.OnClickListener {
    public final CountdownView counter;

    public EmptyCountClickListener(CountdownView countdownView) {
        counter = countdownView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The test is <= 0, so zero and any negative remainder both count as expired.
        if (counter.remainingSeconds <= 0) {
            ToastUtils.showToast(AppManager.application, R.string.dhg, 0);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
