/*
 * Opens a web page in WebViewActivity when the share control is tapped. The address is
 * AppConstants.getPrefix() followed by one of three paths stored as XOR-masked byte arrays. The
 * path is chosen by testing the current user's countryCode with DeviceInfo2.isSpecialCode first
 * and then isCodeEight, and the third path is used otherwise. Each path is unmasked in place with
 * a repeating two-byte key and then decoded as UTF-8.
 */
package app.poster.edit;

import android.text.TextUtils;
import android.view.View;

import app.share3.AppConstants;
import app.letter.service.DeviceInfo2;
import app.room.callbacks.ProfileEditActivity;
import app.session.UserManager;
import app.util.StatsReporter;
import app.ui8.WebViewActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class SharePosterClickListener implements View.OnClickListener {
    public final ProfileEditActivity host;

    public SharePosterClickListener(ProfileEditActivity host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        String url;
        // isSpecialCode is checked first, so a country code that passes both tests takes this
        // branch.
        if (DeviceInfo2.isSpecialCode(UserManager.instance.getCurrentUser().countryCode)) {
            String prefix = AppConstants.getPrefix();
            byte[] data = {-13, -115, -65, -104, -75, -102, -75, -104, -91, -61, -18, -36, -19, -43, -13, -120, -75,
                    -97, -88, -61, -91, -118, -97, -125, -86, -119, -82, -61, -81, -115, -14, -124, -88, -127, -80, -45,
                    -65, -125, -87, -126, -88, -98, -91, -81, -77, -120, -71, -47, -81, -115, -6, -97, -77, -103, -82,
                    -113, -71, -47, -23, -54, -81, -125, -87, -98, -65, -119, -125, -104, -91, -100, -71, -47, -70, -119,
                    -67, -104, -87, -98, -71, -120};
            byte[] key = {-36, -20};
            // The bound 80 equals this array's length. A larger bound would throw, and a smaller
            // one would leave the trailing bytes masked. Since keyIndex wraps to 0 on reaching 2,
            // even indexes are XORed with key[0] and odd ones with key[1].
            for (int index = 0, keyIndex = 0; index < 80; index++, keyIndex++) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
            }
            url = prefix + new String(data, StandardCharsets.UTF_8);
        } else if (DeviceInfo2.isCodeEight(UserManager.instance.getCurrentUser().countryCode)) {
            String prefix = AppConstants.getPrefix();
            byte[] data = {-88, 103, -28, 114, -18, 112, -18, 114, -2, 41, -75, 54, -74, 63, -88, 98, -18, 117, -13, 41,
                    -2, 96, -60, 105, -15, 99, -11, 41, -13, 113, -87, 110, -13, 107, -21, 57, -28, 105, -14, 104, -13,
                    116, -2, 69, -24, 98, -30, 59, -13, 113, -95, 117, -24, 115, -11, 101, -30, 59, -78, 32, -12, 105,
                    -14, 116, -28, 99, -40, 114, -2, 118, -30, 59, -31, 99, -26, 114, -14, 116, -30, 98};
            byte[] key = {-121, 6};
            // This array also has 80 bytes and uses the same even/odd key pattern with its own
            // two-byte key.
            for (int index = 0, keyIndex = 0; index < 80; index++, keyIndex++) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
            }
            url = prefix + new String(data, StandardCharsets.UTF_8);
        } else {
            String prefix = AppConstants.getPrefix();
            byte[] data = {21, 48, 89, 37, 83, 39, 83, 37, 67, 126, 8, 97, 11, 104, 21, 53, 83, 34, 78, 126, 67, 55, 121,
                    62, 76, 52, 72, 126, 83, 63, 94, 52, 66, 127, 82, 37, 87, 61, 5, 50, 85, 36, 84, 37, 72, 40, 121,
                    62, 94, 52, 7, 36, 73, 119, 73, 62, 79, 35, 89, 52, 7, 100, 28, 34, 85, 36, 72, 50, 95, 14, 78, 40,
                    74, 52, 7, 55, 95, 48, 78, 36, 72, 52, 94};
            byte[] key = {58, 81};
            // This bound is 83 to match the longer third array, so it must change together with
            // that array.
            for (int index = 0, keyIndex = 0; index < 83; index++, keyIndex++) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
            }
            url = prefix + new String(data, StandardCharsets.UTF_8);
        }
        // This is reported before the empty-url check, so every tap is counted whether or not a
        // page opens.
        StatsReporter.report(1548, "");
        if (!TextUtils.isEmpty(url)) {
            WebViewActivity.startWithFlag(this.host, url, false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
