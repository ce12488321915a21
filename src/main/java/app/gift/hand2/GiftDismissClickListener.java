/*
 * Dismisses the panel held by the business's listener when clicked, then records the click for
 * analytics auto-tracking.
 */
package app.gift.hand2;

import android.view.View;

import app.live.callback3.GiftPanelCallback;

import com.galvatix.video.chat.gift_v2.hand.JalviVelBusiness;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GiftDismissClickListener implements View.OnClickListener {
    public final JalviVelBusiness business;

    public GiftDismissClickListener(JalviVelBusiness business) {
        this.business = business;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // The listener is cast to GiftPanelCallback, so a listener of another type throws
        // ClassCastException; a null listener skips the dismissal but the click is still tracked.
        if (business.listener != null) {
            ((GiftPanelCallback) business.listener).panel.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
