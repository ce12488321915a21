/*
 * One listener class serves two actions of the subscription guide fragment, chosen by the type
 * given at construction. Type 0 calls handlePrimaryClick, and any other value calls
 * handleSecondaryClick. Each branch then reports the click to the tracker.
 */
package listener;

import android.view.View;

import com.beldetia.anchor.subscription.dialog.SubscriptionGuideFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class GuideFragmentClickListener implements View.OnClickListener {

    private final int type;
    private final SubscriptionGuideFragment fragment;

    public GuideFragmentClickListener(SubscriptionGuideFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                fragment.closeDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            // Every type other than 0, including negative values, lands here.
            default:
                fragment.submitPayment();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
