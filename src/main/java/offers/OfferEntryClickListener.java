package offers;

import android.view.View;

import com.galvatix.video.chat.presenter.rechargeoffers.RechargeOffersPresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Opens the offer dialog from the offer's entry in the live room.
 */
public class OfferEntryClickListener implements View.OnClickListener {
    public final RechargeOffersPresenter presenter;

    public OfferEntryClickListener(RechargeOffersPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        presenter.showDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
