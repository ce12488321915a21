/*
 * Handles a click on the account settings screen by opening the web view screen. The activity's
 * share URL goes in as an extra under a key built from a byte table, and the click is then
 * recorded for analytics.
 */
package app.live.ui3;

import android.content.Intent;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.AccountSettingsActivity;
import app.ui8.WebViewActivity;

import java.nio.charset.StandardCharsets;

public class OpenActivityClickListener implements View.OnClickListener {

    public final AccountSettingsActivity activity;

    public OpenActivityClickListener(AccountSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        Intent intent = new Intent();
        // setClass makes the intent explicit, naming WebViewActivity with the settings activity as
        // context.
        intent.setClass(activity, WebViewActivity.class);
        byte[] encoded = {};
        byte[] key = {115, 64};
        // XOR with a repeating key
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        // mShareUrl is read at click time, so the value the activity holds at that moment is sent.
        intent.putExtra(new String(encoded, StandardCharsets.UTF_8), activity.mShareUrl);
        activity.startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
