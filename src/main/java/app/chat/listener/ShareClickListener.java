/*
 * Opens a share page in a web view for the current chat when sharing is enabled. The address joins
 * the AppConstants prefix, a middle part built by the first byte loop, the chat id, and a tail
 * built by the second loop. Stats event 2208 is reported before the page opens. Without chat info,
 * or with sharing disabled, only the analytics click is recorded.
 */
package app.chat.listener;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.share3.AppConstants;
import app.ui13.ChatNavigator;
import app.ui8.WebViewActivity;
import app.util.DeviceChecks;
import app.util.StatsReporter;

public class ShareClickListener implements View.OnClickListener {

    public final ChatNavigator navigator;

    public ShareClickListener(ChatNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // chatInfo is checked first because its id is read when the address is built.
        if (this.navigator.chatInfo == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } else if (!DeviceChecks.isShareEnabled()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } else {
            StatsReporter.report(2208, "");
            StringBuilder builder = new StringBuilder().append(AppConstants.getPrefix());
            // XOR-decode the obfuscated URL parts
            byte[] bs = {};
            byte[] key = {-125, 73};
            // Each loop runs over its own array's length and wraps the key index at the key's
            // length, so arrays of any size are handled.
            int length = bs.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                bs[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // StringBuilder.append writes the text "null" for a null id, so an address is still
            // produced.
            StringBuilder builder1 = builder.append(new String(bs, charset)).append(this.navigator.chatInfo.id);
            byte[] bs2 = {};
            byte[] key2 = {95, -59};
            int length2 = bs2.length;
            int keyLength2 = key2.length;
            int i2 = 0;
            int k2 = 0;
            while (i2 < length2) {
                if (k2 >= keyLength2) {
                    k2 = 0;
                }
                bs2[i2] ^= key2[k2];
                i2++;
                k2++;
            }
            String str = builder1.append(new String(bs2, charset)).toString();
            // The navigator itself is the launching context, and the flag is false, where
            // ActionClickListener's type 0 passes true.
            WebViewActivity.startWithFlag(this.navigator, str, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
