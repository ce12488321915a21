/*
 * Shows a fixed short toast when the view is tapped, then records the click. The toast text is
 * stored as bytes and rebuilt on every click by XOR with a two-byte key, so apart from the toast
 * nothing on screen changes.
 */
package app.listeners;

import android.content.Context;
import android.view.View;

import app.share.LiveWebFragment;
import app.util3.ToastUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ToastClickListener implements View.OnClickListener
{
    public final LiveWebFragment host;

    public ToastClickListener(LiveWebFragment host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        Context ctx = view.getContext();
        // XOR-decode the obfuscated toast text
        byte[] encoded = {100, 58, 71, 59, 64, 62, 65, 52, 2, 49, 77, 43, 2, 62, 84, 62, 75, 51, 67, 61, 78, 58, 14,
                127, 82, 51, 81, 127, 65, 48, 76, 43, 67, 60, 86, 127, 67, 47, 82, 127, 70, 58, 84, 58, 78, 48, 82, 58,
                80, 44, 3};
        byte[] mask = {34, 95};
        int length = encoded.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        // Each byte is XORed with mask[j], and j wraps to 0 after the last mask byte, so bytes 0,
        // 2, 4 and so on use mask[0] while bytes 1, 3, 5 and so on use mask[1].
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            encoded[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The rebuilt bytes are read as UTF-8, and 0 is passed as the toast's third argument.
        ToastUtils.showToastText(ctx, new String(encoded, charset), 0);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
