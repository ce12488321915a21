/*
 * When the view is clicked, reads the device identifier from the shared API client and shows it in
 * a short toast. It then puts that identifier on the clipboard as plain text and reports the click
 * to the analytics helper. The clipboard service name and the clip label are both built at click
 * time by the same XOR loop over byte arrays.
 */
package app.ui.listeners2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core3.AppManager;
import app.home2.DebugSettingsActivity;
import app.session.ApiClient;
import app.util3.ToastUtils;

import java.nio.charset.StandardCharsets;

public class CopyClickListener implements View.OnClickListener {

    public final DebugSettingsActivity context;

    public CopyClickListener(DebugSettingsActivity context) {
        this.context = context;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        String key = ApiClient.instance.getDeviceId();

        ToastUtils.showToastText(AppManager.application, key, Toast.LENGTH_SHORT);

        // Decode the system service name
        byte[] serviceName = {};
        byte[] serviceKey = {-4, -37};
        // k resets to 0 when it reaches the key length, so the two key bytes repeat in turn over
        // the array, which is changed in place.
        for (int i = 0, k = 0; i < serviceName.length; i++, k++) {
            if (k >= serviceKey.length) {
                k = 0;
            }
            serviceName[i] ^= serviceKey[k];
        }
        ClipboardManager clipboardManager = (ClipboardManager) this.context.getSystemService(
                new String(serviceName, StandardCharsets.UTF_8));

        // Decode the clip label
        byte[] label = {};
        byte[] labelKey = {-20, 14};
        for (int i = 0, k = 0; i < label.length; i++, k++) {
            if (k >= labelKey.length) {
                k = 0;
            }
            label[i] ^= labelKey[k];
        }
        // newPlainText takes the label first and the copied text second, so the clipboard holds
        // the same identifier that was toasted.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(new String(label, StandardCharsets.UTF_8), key));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
