/*
 * Handles the close button of a PetLevelDialog: it reports a fixed statistics event, dismisses the
 * dialog, and then hands the clicked view to the analytics click tracker.
 */
package app.dialog4;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.StatsReporter;

import pet.widget.PetLevelDialog;

/**
 * 关闭按钮点击监听：上报统计后关闭弹窗。
 */
public class CloseClickListener implements View.OnClickListener {
    public final PetLevelDialog owner;

    /**
     * @param owner PetLevelDialog 实例
     */
    public CloseClickListener(PetLevelDialog owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Event 174409 with an empty extra string is reported before the dialog is dismissed.
        StatsReporter.report(174409, "");
        this.owner.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
