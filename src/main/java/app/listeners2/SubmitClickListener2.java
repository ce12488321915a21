/*
 * Click handler for the toggle activity that shows a loading state and builds a request parameter
 * from a byte array XORed with a two-byte key. It submits that parameter through HttpRequests with
 * a SoundToggleListener bound to the same activity, then tracks the click.
 */
package app.listeners2;

import android.view.View;

import app.event.handler.HttpRequests;
import app.ui8.SoundToggleListener;
import app.ui8.ToggleActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class SubmitClickListener2 implements View.OnClickListener{

    public final ToggleActivity owner;

    public SubmitClickListener2(ToggleActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Loading is shown before the request is sent; the SoundToggleListener passed below
        // receives the request's outcome.
        owner.showLoading();
        //异或解码请求参数
        byte[] data = {};
        byte[] key = {-78, -86};
        int i = 0;
        int j = 0;
        while (i < 14) {
            // The key index wraps at 2, so the key cycles through key[0], key[1], key[0] and so
            // on.
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        HttpRequests.submit(new String(data,StandardCharsets.UTF_8), new SoundToggleListener(owner));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
