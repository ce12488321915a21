/*
 * Reports a stat and opens a web page whose URL is built when clicked. The URL is the app prefix,
 * then a path XOR-decoded from a byte array, then an optional debug suffix, passed through
 * ErrorReporter with the user's token.
 */
package app.click4;

import android.view.View;

import app.dialog15.DebugFlags;
import app.session.UserManager;
import app.share3.AppConstants;
import app.share3.ErrorReporter;
import app.ad.slot.AbstractSlotLoader;
import app.util.StatsReporter;
import app.ui8.WebViewActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class CopyClickListener implements View.OnClickListener {

    public final SettingsMenu host;

    public CopyClickListener(SettingsMenu profileViewModel) {
        this.host = profileViewModel;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        AbstractSlotLoader slotLoader = this.host;
        // A null host throws here, before the stat is reported or any page opens.
        Objects.requireNonNull(slotLoader);
        StatsReporter.report(2035, "");
        StringBuilder builder = new StringBuilder().append(AppConstants.getPrefix());
        byte[] trans_bytes = new byte[]{99,104,60,121,99,124,34,96,35,103,99,109,37,122,56,38,37,103,40,108,52,39,36,125,33,101};
        byte[] key_bytes = new byte[]{76,9};
        // XOR with a repeating key
        for (int i = 0, j = 0; i < trans_bytes.length; ++i, ++j) {
            // Resetting j at the key length makes the two-byte key repeat, so even indices use
            // key_bytes[0] and odd indices use key_bytes[1].
            if (j >= key_bytes.length) j = 0;
            // The array is changed in place. Because it is a fresh literal on each click, every
            // click decodes the same bytes.
            trans_bytes[i] ^= key_bytes[j];
        }
        String ab = new String(trans_bytes, StandardCharsets.UTF_8);
        builder.append(ab);
        String debugSuffix = "";
        // The debug suffix has its own arrays and key and is appended only while
        // DebugFlags.enabled is set.
        if (DebugFlags.enabled) {
            byte[] debug_bytes = new byte[]{-87,-57,-7,-36,-30,-110,-30,-54,-27,-37};
            byte[] debug_key = new byte[]{-106,-81};
            for (int i = 0, j = 0; i < debug_bytes.length; ++i, ++j) {
                if (j >= debug_key.length) j = 0;
                debug_bytes[i] ^= debug_key[j];
            }
            debugSuffix = new String(debug_bytes, StandardCharsets.UTF_8);
        }
        builder.append(debugSuffix);
        // appendReportParams receives the assembled URL, the current token and an empty string,
        // and its result is what WebViewActivity opens.
        String shareURL = ErrorReporter.appendReportParams(builder.toString(), UserManager.instance.getToken(), "");

        WebViewActivity.startWithSubtitle(slotLoader.context, shareURL, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
