/*
 * Click listener that opens a web view page for the configured URL from the given fragment with
 * the flag set to true, then passes the clicked view to the Sensors Data autotrack helper.
 */
package app.dynamic.ui;

import android.view.View;

import app.dynamic.BaseFragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share3.AppConstants;

import app.ui8.WebViewActivity;

public class FragmentClickListener implements View.OnClickListener {
    public final BaseFragment fragment;

    public FragmentClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        WebViewActivity.startWithFlag(fragment, AppConstants.configUrl, true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
