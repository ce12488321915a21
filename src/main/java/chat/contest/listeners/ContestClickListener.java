/*
 * The contest banner in the room: a click opens the contest dialog, titled for the host when the
 * room is the viewer's own.
 */
package chat.contest.listeners;

import android.view.View;

import com.galvatix.video.chat.presenter.contest.ThemeContestPresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ContestClickListener implements View.OnClickListener {
    public final ThemeContestPresenter presenter;

    public ContestClickListener(ThemeContestPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (presenter.fragment != null) {
            presenter.showContestDialog(presenter.fragment.isAnchor());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
