/*
 * Click listener that, when its AppealFragment has a listener, decodes a fixed text and hands it
 * to that listener's showMessage. It then reports the click to Sensors Data auto-tracking.
 */
package app.login;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class HelpClickListener implements View.OnClickListener {
    public final AppealFragment page;

    public HelpClickListener(AppealFragment page) {
        this.page = page;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // With no listener the message step is skipped, but the click is still tracked below.
        if (page.listener != null) {
            // XOR-decode the embedded string
            byte[] data = {67, -62, 95, -58, 88, -116, 4, -103, 78, -59, 83, -104, 78, -59, 83, -59, 72, -38, 68, -61, 79,
                    -104, 72, -39, 70, -103, 71, -33, 93, -45, 76, -38, 73, -103, 72, -38, 68, -61, 79, -60, 78, -59, 4,
                    -41, 69, -46, 89, -39, 66, -46, 4, -41, 91, -45, 74, -38, 116, -45, 83, -41, 70, -58, 71, -45, 5,
                    -58, 69, -47};
            byte[] key = {43, -74};
            int dataLength = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            // XOR with a two-byte key repeated across the data, so bytes alternate between key
            // bytes 0 and 1.
            while (i < dataLength) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            page.listener.showMessage(new String(data, charset));
        }

        // Runs on every click, after any message, whatever the listener state.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
