/*
 * Click handler that closes the owning subscription fragment's page and then reports the click to
 * the analytics auto-track helper.
 */
package subscriptionui;

import android.view.View;

import com.beldetia.anchor.subscription.fragment.AnchorSubscriptionBaseFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SubscriptionClickListener implements View.OnClickListener {

    public final AnchorSubscriptionBaseFragment fragment;

    public SubscriptionClickListener(AnchorSubscriptionBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The page is closed before the click is reported, so a failure inside closePage leaves
        // the click untracked.
        fragment.closePage();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
