/*
 * Resets the gift panel with a false argument when clicked, then records the click for analytics
 * auto-tracking.
 */
package app.gift.hand2;

import android.view.View;

import com.galvatix.video.chat.gift_v2.hand.JalviVelBusiness;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GiftCloseClickListener implements View.OnClickListener {
    public final JalviVelBusiness business;

    public GiftCloseClickListener(JalviVelBusiness business) {
        this.business = business;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // GiftQueueClearClickListener uses the same reset when no session has started.
        business.resetGiftPanel(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
