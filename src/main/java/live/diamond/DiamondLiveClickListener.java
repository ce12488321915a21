package live.diamond;

import android.view.View;

import com.galvatix.video.chat.presenter.diamond.LiveDiamondPresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/** Tapping the diamond count opens the room's rank page on its first tab. */
public class DiamondLiveClickListener implements View.OnClickListener {
    public final LiveDiamondPresenter presenter;

    public DiamondLiveClickListener(LiveDiamondPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        presenter.showRankPage(0);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
