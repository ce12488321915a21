/*
 * Click handler that treats the clicked view's tag as a URI string and starts an activity for it.
 * The intent action is built from bytes at click time, and the tag is parsed into the intent's
 * data. The menu's context then launches the intent. Views without a String tag only get the
 * analytics tracking call.
 */
package app.click4;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class UriIntentClickListener implements android.view.View.OnClickListener {
    public final SettingsMenu host;

    public UriIntentClickListener(SettingsMenu settingsMenu) {
        this.host = settingsMenu;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        Object tag = view.getTag();
        // The instanceof test already rejects null, so any non-String tag falls through to
        // tracking only.
        if (tag != null && (tag instanceof String)) {
            String str = (String) tag;
            try {
                byte[] actionBytes = {};
                byte[] key = {52, 64};
                int length = actionBytes.length;
                int keyLength = key.length;
                int i = 0;
                int keyIndex = 0;
                // Each byte is XORed with the key byte at the same position, and the key index
                // wraps back to 0 after the last key byte; for example, byte 2 uses key[0] again.
                while (i < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    actionBytes[i] ^= key[keyIndex];
                    i++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String action = new String(actionBytes, charset);
                Intent intent = new Intent(action);
                intent.setData(Uri.parse(str));
                this.host.context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
