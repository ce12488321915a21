/*
 * Click listener that passes 2 to AnchorExcitationFragment.requestExcitation with the fragment it
 * holds, then records the click with Sensors Data auto-tracking.
 */
package nordenix;

import android.view.View;

import com.beldetia.market.fragment.AnchorExcitationFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 激励Tab2点击监听器
 */
public class AnchorTabTwoClickListener implements View.OnClickListener {
    public final AnchorExcitationFragment fragment;

    public AnchorTabTwoClickListener(AnchorExcitationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        AnchorExcitationFragment.requestExcitation(fragment, 2);
        // The click is tracked after the request call, on every click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
