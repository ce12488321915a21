/*
 * On click, flips the VIP free-chat setting through PrivacySettingsActivity. If no update is
 * already in flight, it shows loading and submits a request whose result goes to a
 * ResultToastHandler bound to the same activity.
 */
package app.live.ui2;

import android.view.View;

import app.event.handler.HttpRequests;
import app.follow2.PrivacySettingsActivity;
import app.follow2.ResultToastHandler;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class SendRequestClickListener implements View.OnClickListener {

    public final PrivacySettingsActivity room;

    public SendRequestClickListener(PrivacySettingsActivity room){
        this.room = room;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The toggle runs on every click, before the in-flight check, even when no request is
        // sent.
        PrivacySettingsActivity.toggleVipFreeChat(this.room);
        // compareAndSet moves isUpdatingFans from false to true, so while it is true a further
        // click sends nothing; this listener never clears the flag.
        if (this.room.isUpdatingFans.compareAndSet(false, true)) {
            this.room.showLoading();
            // XOR-decode the obfuscated string with a repeating key
            byte[] placeHolder = new byte[]{};
            byte[] key = new byte[]{72, 109};
            int i = 0;
            int k = 0;
            while (i < 16) {
                if (k >= 2) {
                    k = 0;
                }
                placeHolder[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String optString = new String(placeHolder, charset);
            HttpRequests.submit(optString,
                    new ResultToastHandler(this.room));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
