/*
 * Handles a tap by opening a web page with the flag true. Its URL is the sign key, then a string
 * decoded with a two-byte XOR mask, then the number 1576, which is also the statistics event
 * reported afterwards.
 */
package app.click4;

import android.content.Context;
import android.view.View;

import app.share3.AppConstants;
import app.ui8.WebViewActivity;
import app.util.StatsReporter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class ShowDialogClickListener implements View.OnClickListener {
    public ShowDialogClickListener(SettingsMenu menu) {
        host = menu;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        Context context = host.context;
        String signKey = AppConstants.getSignKey();
        StringBuilder sb = new StringBuilder();
        sb.append(signKey);
        byte[] bArr = {};
        byte[] bArr2 = new byte[2];
        bArr2[0] = -74;
        bArr2[1] = -128;
        // XOR the bytes with the repeating two-byte mask
        for (int i2 = 0, maskIndex = 0; i2 < 13; i2++, maskIndex++) {
            // The mask index alternates 0, 1, 0, 1 as i rises.
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            bArr[i2] = (byte) (bArr[i2] ^ bArr2[maskIndex]);
        }
        sb.append(new String(bArr, StandardCharsets.UTF_8));
        // append(int) writes the decimal digits, so the four characters 1576 end the URL.
        sb.append(1576);
        WebViewActivity.startWithFlag(context, sb.toString(), true);
        StatsReporter.reportEvent(1576, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final SettingsMenu host;
}
