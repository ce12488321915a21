/*
 * On tap, claims the activity's isUpdatingFans flag so that only one request runs at a time, then
 * shows loading and submits a named request through HttpRequests. When the reply arrives, the flag
 * is cleared and a b_2 built from the code is posted to the activity's mainHandler.
 */
package app.follow2;

import android.view.View;

import androidx.core.content.res.b_2;

import app.event.handler.HttpRequests;
import app.media2.ResultCallback;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class RequestClickListener implements View.OnClickListener {

    public final PrivacySettingsActivity room;

    public RequestClickListener(PrivacySettingsActivity room2) {
        this.room = room2;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // compareAndSet both checks and sets the flag in one step. A tap while the flag is true is
        // only tracked and sends nothing.
        if (!room.isUpdatingFans.compareAndSet(false, true)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        room.showLoading();
        // XOR-decodes the request name with a repeating key
        byte[] requestBytes = {61, 120, 44, 114, 61, 121, 16, 110, 44, 111, 42, 120, 33, 66, 32, 123, 41};
        byte[] key = {79, 29};
        for (int i = 0; i < requestBytes.length; i++) {
            requestBytes[i] ^= key[i % key.length];
        }
        HttpRequests.submit(new String(requestBytes, StandardCharsets.UTF_8),
                new ResultCallback() {

                    @Override
                    public void onResult(
                            int code,
                            Object payload
                    ) {
                        // The flag is cleared here, before the post, so a new tap can be accepted
                        // before the posted b_2 runs.
                        room.isUpdatingFans.set(false);
                        room.mainHandler.post(new b_2(RequestClickListener.this, code, 1));
                    }
                });
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
