/*
 * Opens a moment's detail when a link span in its item is clicked. The fragment and bean are fixed
 * at construction, so each item needs its own listener instance.
 */
package app.follow.listener;

import android.view.View;

import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.fragment.MomentsFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.widget.LinkSpan;

public class MomentsItemClickListener implements LinkSpan.ClickListener {
    public final MomentsFragment momentsFragment;
    public final DynamicBean dynamicBean;

    public MomentsItemClickListener(MomentsFragment fragment, DynamicBean item) {
        momentsFragment = fragment;
        dynamicBean = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        momentsFragment.openDetail(dynamicBean, 0);

        // The item tracker may be absent, so the click is tracked only when one is set; the detail
        // opens first either way.
        if (momentsFragment.itemTracker != null) {
            momentsFragment.itemTracker.trackItemClick(dynamicBean);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
