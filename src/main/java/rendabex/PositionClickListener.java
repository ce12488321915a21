/*
 * Click handler for one row of a PunishAdapter: it stores the row's position as the adapter's
 * selectedIndex and refreshes every row, then reports the click to the analytics helper.
 */
package rendabex;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PositionClickListener implements View.OnClickListener {
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        PunishAdapter adapter = this.adapter;
        adapter.selectedIndex = this.position;
        // A full refresh is used because the row that held the old selection is not known here and
        // also needs redrawing.
        adapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final PunishAdapter adapter;
    public final int position;

    public PositionClickListener(PunishAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

}
