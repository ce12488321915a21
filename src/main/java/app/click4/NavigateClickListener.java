/*
 * Settings menu action chosen by type. Any non-zero type finishes the host's activity through
 * AppManager.service. Type 0 opens a page whose URL is AppConstants.getIdKey followed by a path
 * XOR-decoded when clicked.
 */
package app.click4;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.core3.AppManager;
import app.share3.AppConstants;
import app.ad.slot.AbstractSlotLoader;
import app.ui8.WebViewActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public final class NavigateClickListener implements View.OnClickListener {
    public final int type;
    public final SettingsMenu host;

    public NavigateClickListener(SettingsMenu paletteAdapter, int type) {
        this.type = type;
        this.host = paletteAdapter;
    }

    @Override
    public final void onClick(View view) {
        if (type != 0) {
            Context context = this.host.context;
            // The activity is finished only when the host context is an Activity; otherwise the
            // click is only tracked.
            if (context instanceof Activity) {
                AppManager.service.finishActivity((Activity) context);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        AbstractSlotLoader slotLoader = this.host;
        // A null host throws here before the URL is built.
        Objects.requireNonNull(slotLoader);

        StringBuilder sb = new StringBuilder().append(AppConstants.getIdKey());
        byte[] bytes = new byte[]{-19,5,-67,3,-96,21,-73,75,-65,19,-115,6,-77,17,-73};
        byte[] key = new byte[]{-46,118};
        // XOR with a repeating key
        for (int i = 0, j = 0; i < bytes.length; ++i, ++j) {
            // j wraps at the key length, so byte i is XORed with key[i % 2].
            if (j >= key.length) j = 0;
            bytes[i] ^= key[j];
        }
        String sss = new String(bytes, StandardCharsets.UTF_8);
        sb.append(sss);
        // No token or report parameters are added here; the URL is just the id key plus the
        // decoded path.
        String url = sb.toString();
        // startWithFlag is passed true, the same as the shop page listener.
        WebViewActivity.startWithFlag(slotLoader.context, url, true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
