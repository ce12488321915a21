/*
 * Click handler that opens an in-app web page from the settings menu. A debug flag picks a debug
 * or a release base URL. In either case, a format string is built from bytes, filled with the
 * device region, and appended to the base URL through a StringBuilder. The result opens in the
 * web-view screen with an empty subtitle, after which stat 1536 is reported and the click goes to
 * the analytics tracker.
 */
package app.click4;

import android.content.Context;
import android.view.View;

import app.dialog15.DebugFlags;
import app.dialog6.TextValidator;
import app.letter.service.DeviceInfo2;
import app.text.TextBuilder;
import app.ui8.WebViewActivity;
import app.util.StatsReporter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class WebLinkClickListener implements android.view.View.OnClickListener {
    public final SettingsMenu host;

    public WebLinkClickListener(SettingsMenu settingsMenu) {
        this.host = settingsMenu;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        Context context = this.host.context;
        String url;
        // DebugFlags.enabled is read on every click, so changing it affects the next URL without
        // rebuilding the listener.
        if (DebugFlags.enabled) {
            StringBuilder builder = new StringBuilder();
            byte[] formatBytes = {};
            byte[] key = {-14, -43};
            int i = 0;
            int keyIndex = 0;
            // The format is built by XOR with the two-byte key cycling over byte positions 0 to
            // 34; keyIndex resets to 0 each time it reaches 2.
            while (i < 35) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                formatBytes[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // String.format fills the format's placeholder with the region returned by
            // DeviceInfo2.
            String suffix = String.format(new String(formatBytes, charset), DeviceInfo2.getRegion());
            url = TextBuilder.appendStrings(builder, TextValidator.debugUrl, suffix);
        } else {
            StringBuilder builder = new StringBuilder();
            byte[] formatBytes = {};
            byte[] key = {-116, 23};
            int i = 0;
            int keyIndex = 0;
            // The release branch uses the same scheme as the debug branch, but over 16 positions
            // and with a different key.
            while (i < 16) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                formatBytes[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String suffix = String.format(new String(formatBytes, charset), DeviceInfo2.getRegion());
            url = TextBuilder.appendStrings(builder, TextValidator.releaseUrl, suffix);
        }
        // Both branches assign url, so the launch always receives exactly one of the two links.
        WebViewActivity.startWithSubtitle(context, url, "");
        StatsReporter.report(1536, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
