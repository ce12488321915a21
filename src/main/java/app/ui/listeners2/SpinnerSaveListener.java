/*
 * Stores the selected spinner position, unchanged, in app preferences under selectionKey, then
 * reports the selection to analytics. Unlike SpinnerSelectListener, no offset is applied to the
 * position.
 */
package app.ui.listeners2;

import android.view.View;
import android.widget.AdapterView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core3.AppManager;
import app.home2.DebugSettingsActivity;
import app.support2.Preferences;

public class SpinnerSaveListener implements AdapterView.OnItemSelectedListener {
    public final DebugSettingsActivity owner;

    public SpinnerSaveListener(DebugSettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Preferences.getInstance(AppManager.getAppContext()).putInt(Preferences.selectionKey, position);
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
    }

    /**
     * When the selection is cleared, the saved position stays as it was.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
