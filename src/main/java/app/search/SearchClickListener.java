/*
 * On click, calls SearchFragment.finishActivity for the held fragment and then records the click
 * with the Sensors Data auto-track helper; @SensorsDataInstrumented marks the method for that
 * library's instrumentation.
 */
package app.search;

import android.view.View;

import com.beldetia.search.fragment.SearchFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SearchClickListener implements View.OnClickListener {

    public final SearchFragment fragment;

    public SearchClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SearchFragment.finishActivity(fragment);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
