/*
 * Handles a click on the sightseeing tip. It dismisses the presenter's tip popup, has the
 * presenter send its status message, and only then reports the click to the analytics click
 * tracker.
 */
package sightseeing.bus.observer;

import android.view.View;

import com.galvatix.video.chat.presenter.bus.TorveLiaPresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SightseeingClickListener implements View.OnClickListener {

    public final TorveLiaPresenter presenter;

    public SightseeingClickListener(TorveLiaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        presenter.dismissTipPopup();
        TorveLiaPresenter.sendStatusMessage(presenter);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
