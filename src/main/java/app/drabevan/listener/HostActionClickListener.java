/*
 * Click handler that asks the presenter's current room view to recycle itself, then passes the
 * click on to the analytics auto-tracker.
 */
package app.drabevan.listener;

import android.view.View;

import app.live.view2.LiveRoomView;

import com.galvatix.video.chat.presenter.officialhost.LiveOfficialHostPresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HostActionClickListener implements View.OnClickListener {

    public final LiveOfficialHostPresenter presenter;

    public HostActionClickListener(LiveOfficialHostPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        LiveRoomView host = presenter.host;
        // The presenter's host can be null, and then only the click tracking runs.
        if (host != null) {
            host.recycle();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
