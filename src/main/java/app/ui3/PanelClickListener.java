/*
 * Opens a web page for the current user when the panel is clicked. The URL joins the app's auth
 * path, a fixed segment, the user's id and a second fixed segment, and opens with the flag false.
 * The click is then reported to the analytics tracker.
 */
package app.ui3;

import android.content.Context;
import android.view.View;

import app.session.UserManager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dialog5.ChargeDialog;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;

import app.ui8.WebViewActivity;

public class PanelClickListener implements View.OnClickListener {
    public final ChargeDialog holder;

    public PanelClickListener(ChargeDialog dialog) {
        holder = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The dialog's context is used to start the web view.
        Context context = holder.context;
        StringBuilder builder = new StringBuilder().append(AppConstants.getAuthPath());
        // Path segments are stored XOR-ed with a repeating key
        byte[] data = {};
        // The key index k resets to 0 at the key length, so byte i uses key[i % 2].
        byte[] key = {-77, 125};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        // The user id is taken from the current user when the click happens.
        StringBuilder withUser = builder.append(new String(data, StandardCharsets.UTF_8))
                .append(UserManager.instance.getCurrentUser().userId);
        byte[] data2 = {};
        // The second segment is decoded the same way with its own key.
        byte[] key2 = {-36, -19};
        int length2 = data2.length;
        int keyLength2 = key2.length;
        int i2 = 0;
        int k2 = 0;
        while (i2 < length2) {
            if (k2 >= keyLength2) {
                k2 = 0;
            }
            data2[i2] ^= key2[k2];
            i2++;
            k2++;
        }
        WebViewActivity.startWithFlag(context,
                withUser.append(new String(data2, StandardCharsets.UTF_8)).toString(), false);
        // Tracking runs after the web view launch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
