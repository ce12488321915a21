/*
 * Opens a web page from the settings menu, picking the path by the current user's variant. The URL
 * is built when clicked: the app prefix, then a path XOR-decoded from one of two byte arrays, then
 * an optional debug suffix. ErrorReporter then adds the user's token, and the result is opened in
 * WebViewActivity.
 */
package app.click4;

import android.view.View;

import app.dialog15.DebugFlags;
import app.session.UserManager;
import app.session.UserProfile;
import app.share3.AppConstants;
import app.share3.ErrorReporter;
import app.util.StatsReporter;
import app.ui8.WebViewActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class ShareClickListener implements View.OnClickListener {

    public final SettingsMenu host;

    public ShareClickListener(SettingsMenu settingsMenu) {
        this.host = settingsMenu;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        final UserProfile user = UserManager.instance.getCurrentUser();
        // Variant 1 selects the first stat id and path. Every other value, including 0, selects
        // the second.
        final int variant = user.variant;

        if (variant == 1) {
            StatsReporter.report(2043, "");
        } else {
            StatsReporter.report(2044, "");
        }

        StringBuilder builder = new StringBuilder().append(AppConstants.getPrefix());
        byte[] trans_bytes;
        byte[] key_bytes;
        if (variant == 1) {
            trans_bytes = new byte[]{64,-47,31,-64,64,-59,1,-39,0,-34,64,-44,6,-61,27,-97,2,-47,1,-47,8,-43,65,-40,27,-35,3};
            key_bytes = new byte[]{111,-80};
        } else {
            trans_bytes = new byte[]{-29,6,-68,23,-29,2,-94,19,-66,30,-103,9,-91,8,-94,72,-88,14,-65,19,-29,14,-94,3,-87,31,-30,15,-72,10,-96};
            key_bytes = new byte[]{-52,103};
        }
        // XOR with a repeating key
        for (int i = 0, j = 0; i < trans_bytes.length; ++i, ++j) {
            // j wraps to 0 at the key length, so a two-byte key alternates along the array. Bytes
            // 0, 2, 4 use key_bytes[0], and bytes 1, 3, 5 use key_bytes[1].
            if (j >= key_bytes.length) j = 0;
            // The array is decoded in place. Because it is rebuilt from a literal on each click,
            // every click decodes from the same starting bytes.
            trans_bytes[i] ^= key_bytes[j];
        }
        String ab = new String(trans_bytes, StandardCharsets.UTF_8);
        builder.append(ab);
        String debugSuffix = "";
        // The suffix is appended only while DebugFlags.enabled is set; otherwise an empty string
        // is appended.
        if (DebugFlags.enabled) {
            trans_bytes = new byte[]{-4,-18,-84,-11,-73,-69,-73,-29,-80,-14};
            key_bytes = new byte[]{-61,-122};
            for (int i = 0, j = 0; i < trans_bytes.length; ++i, ++j) {
                if (j >= key_bytes.length) j = 0;
                trans_bytes[i] ^= key_bytes[j];
            }
            debugSuffix = new String(trans_bytes, StandardCharsets.UTF_8);
        }
        builder.append(debugSuffix);

        // The full prefix, path and suffix go to appendReportParams with the current token and an
        // empty string, and its return value is the URL that is opened.
        String shareURL = ErrorReporter.appendReportParams(builder.toString(), UserManager.instance.getToken(), "");

        WebViewActivity.startWithSubtitle(host.context, shareURL, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
