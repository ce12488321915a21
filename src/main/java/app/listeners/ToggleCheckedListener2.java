/*
 * Saves the toggle's checked state as a boolean in the shared ConfigCache, under a key rebuilt
 * from bytes on each change, then records the change for analytics. The host fragment is stored
 * but never used here.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.share.QrSharePageFragment;
import app.util.ConfigCache;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ToggleCheckedListener2 implements CompoundButton.OnCheckedChangeListener
{
    public final QrSharePageFragment host;

    public ToggleCheckedListener2(QrSharePageFragment host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ConfigCache cache = ConfigCache.getInstance();
        // XOR-decode the obfuscated preference key
        byte[] encoded = {32, 109, 22, 110, 59, 123, 57, 127, 59, 123, 22, 109, 33, 113, 62, 65, 36, 109, 46};
        byte[] mask = {73, 30};
        int length = encoded.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        // The key bytes are XORed with a two-byte mask whose index wraps back to 0 after every
        // pair, then read as UTF-8, so the same key is produced on every call.
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            encoded[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String key = new String(encoded, charset);
        // Each change overwrites the earlier value, so the cache holds only the latest state.
        cache.putBoolean(key, isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }
}
