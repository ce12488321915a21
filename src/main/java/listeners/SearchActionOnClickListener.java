package listeners;

import android.view.View;

import app.activity.SearchListActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/** The back button of the search list: closes the page. */
public class SearchActionOnClickListener implements View.OnClickListener {
    public final SearchListActivity host;

    public SearchActionOnClickListener(SearchListActivity host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        host.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
