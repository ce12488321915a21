/*
 * Closes the boarding dialog when its close button is tapped, then reports the click to the
 * analytics tracker.
 */
package app.norrilin;

import android.view.View;

import com.galvatix.video.chat.presenter.bus.dialog.TorveLiaBoardingDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 关闭上车弹窗
 */
public class BoardingDismissListener implements View.OnClickListener {
    public final TorveLiaBoardingDialog dialog;

    public BoardingDismissListener(TorveLiaBoardingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dismiss comes before the tracking call, which only records the click.
        this.dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
