/*
 * Opens a web page from the settings menu, then reports a stat. The URL is the app prefix plus a
 * path XOR-decoded from a byte array when clicked.
 */
package app.click4;

import android.content.Context;
import android.view.View;

import app.share3.AppConstants;
import app.util.StatsReporter;
import app.ui8.WebViewActivity;

import com.beldetia.user.personal.fragment.MyAttributeBaseFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class CopyAttributeClickListener implements View.OnClickListener {

    public final SettingsMenu host;

    public CopyAttributeClickListener(SettingsMenu profileViewModel) {
        this.host = profileViewModel;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        Context context = host.context;
        String key = MyAttributeBaseFragment.key;

        StringBuilder builder = new StringBuilder().append(AppConstants.getPrefix());
        byte[] trans_bytes = new byte[]{-65,78,-32,95,-65,78,-13,78,-12,74,-3,86,-65,75,-7,92,-28,0,-81,92,-1,90,-30,76,-11,18,-3,86,-40,64,-3,74};
        byte[] key_bytes = new byte[]{-112,47};
        // XOR with a repeating key
        for (int i = 0, j = 0; i < trans_bytes.length; ++i, ++j) {
            // j wraps at the key length, so byte i is XORed with key_bytes[i % 2].
            if (j >= key_bytes.length) j = 0;
            trans_bytes[i] ^= key_bytes[j];
        }
        String tempurl = new String(trans_bytes, StandardCharsets.UTF_8);

        builder.append(tempurl);

        // The URL goes to WebViewActivity as built, without a token or report parameters, and with
        // an empty subtitle.
        WebViewActivity.startWithSubtitle(context, builder.toString(), "");
        // The stat is reported only after the page start has been requested.
        StatsReporter.report(1538, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
