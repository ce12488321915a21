/*
 * Saves a debug spinner choice as an integer under a key that is rebuilt on each selection, then
 * reports the selection to analytics.
 */
package app.ui.listeners2;

import android.view.View;
import android.widget.AdapterView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.async.pool.ParamEncoder;
import app.config9.AccountManager2;
import app.home2.DebugSettingsActivity;

import java.nio.charset.StandardCharsets;

public class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    public final DebugSettingsActivity owner;

    public SpinnerSelectListener(DebugSettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The stored value is one less than the position, so the first entry saves -1 and position
        // 3 saves 2.
        final int pos = position - 1;
        AccountManager2.getInstance();
        // decode the obfuscated preference key
        final byte[] keyBytes = {53, -6, 56, -13, 63, -14, 9, -13, 57, -25, 53, -16, 9, -9, 53, -12, 37, -31};
        final byte[] keyMask = {86, -107};
        // Each of the 18 key bytes is XORed with the two mask bytes in alternation.
        for (int i = 0, j = 0; i < keyBytes.length; i++, j++) {
            if (j >= keyMask.length) {
                j = 0;
            }
            keyBytes[i] ^= keyMask[j];
        }
        final String key = new String(keyBytes, StandardCharsets.UTF_8);
        ParamEncoder.saveInt(key, pos);
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
