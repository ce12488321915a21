/*
 * Opens a web page for the host fragment on click. The address is built from a constant prefix,
 * then one of two fixed path segments chosen by DebugFlags.enabled, then a segment formatted
 * around the current session token, a one-character separator and a trailing suffix. Fixed text is
 * stored as XOR-masked bytes and unmasked by decode at each use. The click is reported to
 * SensorsDataAutoTrackHelper after the page has been started.
 */
package app.dialog.listener;

import android.content.Context;
import android.view.View;

import app.dialog15.DebugFlags;
import app.dialog6.TextValidator;
import app.live.chat.VipLevelFragment;
import app.session.UserManager;
import app.share3.AppConstants;
import app.ui8.WebViewActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class DebugInfoClickListener implements View.OnClickListener {
    /**
     * Fragment whose context starts the web page; it is held for the listener's whole lifetime.
     */
    public final VipLevelFragment host;

    public DebugInfoClickListener(VipLevelFragment host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Context context = host.getContext();
        StringBuilder builder = new StringBuilder();
        builder.append(AppConstants.getPrefix());
        // The flag only chooses between the two path segments; every other piece of the address is
        // the same in both branches.
        if (DebugFlags.enabled) {
            String path = decode(new byte[]{84, -6, 30, -13, 18, -10, 84, -2, 21, -31, 18, -29, 30, -31, 73, -72, 18,
                    -7, 13, -2, 15, -14, 36, -13, 30, -29, 26, -2, 23, -28, 85, -1, 15, -6, 23},
                    new byte[]{123, -105});
            builder.append(path);
        } else {
            String path = decode(new byte[]{-71, 64, -13, 73, -1, 76, -71, 68, -8, 91, -1, 89, -13, 91, -92, 2, -1, 67,
                    -32, 68, -30, 72, -55, 73, -13, 89, -9, 68, -6, 94, -72, 69, -30, 64, -6},
                    new byte[]{-106, 45});

            builder.append(path);
        }
        // The unmasked pattern goes to String.format with the token as its only argument, so it
        // must contain exactly one slot that accepts a string.
        String format = String.format(decode(new byte[]{69, 109, 19, 124, 71, 61, 9}, new byte[]{122, 24}),
                UserManager.instance.getToken());
        builder.append(format);
        builder.append(decode(new byte[]{7}, new byte[]{33, 79}));
        builder.append(TextValidator.getSuffix());
        // Passes false as the flag; HelpClickListener passes true for its page.
        WebViewActivity.startWithFlag(context, builder.toString(), false);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /** XORs the bytes with the repeating key and reads the result as UTF-8. */
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0; i < data.length; i++) {
            // Uses key[i % key.length], so a two-byte key alternates between even and odd
            // positions. The caller's array is overwritten in place, which works because every
            // call site builds a fresh array literal.
            data[i] ^= key[i % key.length];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
