/*
 * Click handler for a NorviLorView that passes the tap to the view's ItemListener and reports a
 * stats event. When isSpecialType is false it calls onItemSelect and reports 1779; otherwise it
 * calls onItemClick and reports 1780. Both callbacks receive the level from the view's weeklyInfo.
 */
package app.picker;

import android.view.View;

import com.galvatix.video.chat.presenter.norvilor.bean.WeeklyListInfoBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.StatsReporter;

public class NorviLorClickListener implements View.OnClickListener {
    public final NorviLorView presenter;

    public NorviLorClickListener(NorviLorView presenter) {
        this.presenter = presenter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (!presenter.isSpecialType()) {
            NorviLorView.ItemListener listener = presenter.itemListener;
            // If the listener or weeklyInfo is null, the callback is skipped but the stats report
            // below still runs.
            if (listener != null) {
                WeeklyListInfoBean info = presenter.weeklyInfo;
                if (info != null) {
                    listener.onItemSelect(info.level);
                }
            }

            StatsReporter.report(1779, "");
        } else {
            NorviLorView.ItemListener listener = presenter.itemListener;
            if (listener != null) {
                WeeklyListInfoBean info = presenter.weeklyInfo;
                if (info != null) {
                    listener.onItemClick(info.level);
                }
            }

            StatsReporter.report(1780, "");
        }
        // Runs after either branch, so each click is tracked once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
