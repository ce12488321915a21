/*
 * Click handler that opens the pay dialog on the presenter's host view, using the stored info's
 * URL run through the base-URL helper, then reports the click to the analytics auto-track helper.
 */
package app.ixdetra;

import android.view.View;

import app.live.view2.LiveRoomView;

import com.galvatix.video.chat.presenter.ixdetra.IxdeTraActivityPresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class IxdeTraClickListener implements View.OnClickListener {
    public final IxdeTraActivityPresenter presenter;

    public IxdeTraClickListener(IxdeTraActivityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        IxdeTraActivityPresenter presenter = this.presenter;
        LiveRoomView host = presenter.host;
        // The host and the stored info can both be null, for example before any request result has
        // been applied, and then the click is only tracked.
        if (host != null) {
            IxdeTraInfo info = presenter.listener;
            if (info != null) {
                host.showPayDialog(IxdeTraInfo.withBaseUrl(info.url), true, false);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
