package live.diamond;

import android.view.View;

import com.galvatix.video.chat.presenter.diamond.LiveDiamondPresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/** Tapping the rank label opens the room's rank page on its second tab. */
public class DiamondPurchaseClickListener implements View.OnClickListener {
    public final LiveDiamondPresenter presenter;

    public DiamondPurchaseClickListener(LiveDiamondPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        presenter.showRankPage(1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
