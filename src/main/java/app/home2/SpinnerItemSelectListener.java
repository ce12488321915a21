/*
 * Applies a spinner choice in DebugSettingsActivity. The option at the selected position becomes
 * the pending option, and its value is marked selected in the option adapter. That value is also
 * copied into lastQuery and passed to ErrorReporter. If the search box exists, it is filled with
 * the current region.
 */
package app.home2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import app.letter.service.DeviceInfo2;
import app.letter.service.ErrorReporter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SpinnerItemSelectListener implements AdapterView.OnItemSelectedListener {
    public final DebugSettingsActivity host;

    public SpinnerItemSelectListener(DebugSettingsActivity debugSettingsActivity) {
        host = debugSettingsActivity;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the adapter's items directly, so the spinner and this list must hold
        // the same entries in the same order.
        DebugSettingsActivity.Option item = host.optionAdapter.items.get(position);
        if (item != null) {
            host.pendingOption = item;
            host.optionAdapter.selectPosition(item.value);
            host.lastQuery = host.pendingOption.value;
            ErrorReporter.reportError(host.lastQuery);
            EditText searchInput = host.searchInput;
            if (searchInput != null) {
                // Joining with an empty string turns the region value into text for setText.
                searchInput.setText("" + DeviceInfo2.getRegion());
            }
        }
        // Reached whether or not an item was found, so every selection is tracked.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
