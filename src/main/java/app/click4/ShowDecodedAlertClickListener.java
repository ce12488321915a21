/*
 * Handles a tap by opening a web page whose URL is the app prefix followed by a string decoded
 * from bytes with a two-byte XOR mask, passing true as the flag. The decoded bytes are read as
 * UTF-8 before they are appended to the prefix.
 */
package app.click4;

import android.view.View;

import app.share3.AppConstants;
import app.ui8.WebViewActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class ShowDecodedAlertClickListener implements View.OnClickListener {
    public ShowDecodedAlertClickListener(SettingsMenu menu) {
        host = menu;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        String prefix = AppConstants.getPrefix();
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        byte[] bArr = {};
        byte[] bArr2 = new byte[2];
        bArr2[0] = -9;
        bArr2[1] = -61;
        // XOR the bytes with the repeating two-byte mask
        for (int i2 = 0, maskIndex = 0; i2 < bArr.length; i2++, maskIndex++) {
            // The wrap uses the mask length, so byte i gets mask byte i mod 2: indexes 0 to 3 use
            // mask bytes 0, 1, 0, 1.
            if (maskIndex >= bArr2.length) {
                maskIndex = 0;
            }
            bArr[i2] = (byte) (bArr[i2] ^ bArr2[maskIndex]);
        }
        sb.append(new String(bArr, StandardCharsets.UTF_8));
        // The finished URL is the prefix with the decoded text directly after it, with no
        // separator added.
        WebViewActivity.startWithFlag(host.context, sb.toString(), true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final SettingsMenu host;
}
