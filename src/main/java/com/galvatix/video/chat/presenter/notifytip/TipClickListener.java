/*
 * The first-gift banner's button: it closes the banner at once. Cancelling the presenter's
 * animators ends in the fade-out's cancel listener, which hides the banner and lets the next tip
 * out of the queue.
 */
package com.galvatix.video.chat.presenter.notifytip;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TipClickListener implements View.OnClickListener {
    public final LiveNotifyTipPresenter presenter;

    public TipClickListener(LiveNotifyTipPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        presenter.destroy();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
