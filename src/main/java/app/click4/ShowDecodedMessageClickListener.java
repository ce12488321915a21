/*
 * Handles a tap by opening a web page with an empty subtitle. Its URL is the app prefix followed
 * by a string decoded from bytes with a two-byte XOR mask and read as UTF-8.
 */
package app.click4;

import android.view.View;

import app.share3.AppConstants;
import app.ui8.WebViewActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class ShowDecodedMessageClickListener implements View.OnClickListener {
    public ShowDecodedMessageClickListener(SettingsMenu settingsMenu) {
        host = settingsMenu;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        String prefix = AppConstants.getPrefix();
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        byte[] bArr = {};
        byte[] bArr2 = new byte[2];
        bArr2[0] = 87;
        bArr2[1] = 47;
        // XOR the bytes with the repeating two-byte mask
        for (int i2 = 0, maskIndex = 0; i2 < bArr.length; i2++, maskIndex++) {
            // The wrap is tied to the mask length, so byte i always uses mask byte i mod 2.
            if (maskIndex >= bArr2.length) {
                maskIndex = 0;
            }
            bArr[i2] = (byte) (bArr[i2] ^ bArr2[maskIndex]);
        }
        sb.append(new String(bArr, StandardCharsets.UTF_8));
        // The subtitle is passed as an empty string; only the URL carries content.
        WebViewActivity.startWithSubtitle(host.context, sb.toString(), "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final SettingsMenu host;
}
