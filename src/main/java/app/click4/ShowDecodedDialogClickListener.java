/*
 * Handles a tap by reporting event 2200 and then opening a web page with a button. Its URL is the
 * app prefix followed by a UTF-8 string decoded with a two-byte XOR mask, and the final argument
 * is false.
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
import java.util.Objects;

public class ShowDecodedDialogClickListener implements View.OnClickListener {
    public ShowDecodedDialogClickListener(SettingsMenu menu) {
        host = menu;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SettingsMenu menu = host;
        Objects.requireNonNull(menu);
        // The event is reported before the URL is built or the page opened.
        StatsReporter.reportEvent(2200, "");
        Context context = menu.context;
        String prefix = AppConstants.getPrefix();
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        byte[] bArr = {};
        byte[] bArr2 = new byte[2];
        bArr2[0] = 36;
        bArr2[1] = 81;
        // XOR the bytes with the repeating two-byte mask
        for (int i2 = 0, maskIndex = 0; i2 < 49; i2++, maskIndex++) {
            // The mask index resets after 1, so byte i gets mask byte i mod 2, for example 0, 1,
            // 0, 1 for the first four bytes.
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            bArr[i2] = (byte) (bArr[i2] ^ bArr2[maskIndex]);
        }
        sb.append(new String(bArr, StandardCharsets.UTF_8));
        // Uses startWithButton rather than startWithFlag, passing false as its last argument.
        WebViewActivity.startWithButton(context, sb.toString(), false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final SettingsMenu host;
}
