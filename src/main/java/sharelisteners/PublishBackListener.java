/*
 * The back button of the post's share page: it goes back as the system back key does.
 */
package sharelisteners;

import android.app.Activity;
import android.view.View;

import com.beldetia.dynamic.view.fragment.DynamicPublishShareFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PublishBackListener implements View.OnClickListener {
    public final DynamicPublishShareFragment fragment;

    public PublishBackListener(DynamicPublishShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
