/*
 * Hides the soft keyboard for the title input, resets the tag hint on the host fragment, then logs
 * the click. The system service name given to getSystemService is rebuilt from bytes with a
 * two-byte XOR mask on every click.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.share.LivePrepareFragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class HideKeyboardClickListener implements View.OnClickListener {

    public final LivePrepareFragment host;

    public HideKeyboardClickListener(LivePrepareFragment host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Context context = host.titleInput.getContext();
        // XOR-decode the obfuscated service name
        byte[] encoded = {-80, -7, -87, -30, -83, -56, -76, -14, -83, -1, -74, -13};
        byte[] mask = {-39, -105};
        int length = encoded.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            encoded[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The result is cast to InputMethodManager, so the rebuilt name has to name that service;
        // the window token comes from titleInput, so the keyboard attached to that field's window
        // is the one closed.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(new String(encoded, charset));
        imm.hideSoftInputFromWindow(host.titleInput.getWindowToken(), 0);

        LivePrepareFragment.resetTagHint(host);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
