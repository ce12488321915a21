/*
 * Opens the video feed screen for one moment when its view is tapped, passing the host's context
 * and source along with the bean, then reports the click to analytics. The bean is fixed at
 * construction, so each moment needs its own listener.
 */
package app.dynamic.view;

import android.view.View;

import app.dynamic.VideoFeedActivity;
import app.dynamic.listener.MomentActionBar;

import com.beldetia.follow.bean.DynamicBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DynamicDetailClickListener implements View.OnClickListener {
    public final MomentActionBar host;
    public final DynamicBean bean;

    public DynamicDetailClickListener(MomentActionBar host, DynamicBean bean) {
        this.host = host;
        this.bean = bean;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        VideoFeedActivity.start(host.context, bean, host.source);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
