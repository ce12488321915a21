/*
 * On click, flips the mode switch screen's enabled flag, saves the new value in preferences under
 * a key tied to the current user's token, and swaps the toggle image to match. The key is
 * assembled from a builder returned by one helper, a one-byte decoded suffix and a decoded name.
 * The save itself goes through another helper. The click is reported to analytics last.
 */
package discover.ui;

import android.view.View;

import androidx.media3.common.f0_2;
import androidx.media3.exoplayer.source.t_2;

import app.core3.AppManager;
import app.discover.ModeSwitchActivity;
import app.session.UserManager;
import app.support2.Preferences;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ToggleClickListener implements View.OnClickListener {

    public final ModeSwitchActivity activity;

    public ToggleClickListener(ModeSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The flag is flipped first, so both the stored value and the chosen image reflect the new
        // state.
        activity.enabled = !activity.enabled;
        Preferences preferences = Preferences.getInstance(AppManager.getAppContext());
        // The stored setting is keyed by the session token, so a new token reads a different
        // entry.
        String userId = UserManager.instance.getToken();
        boolean enabled = activity.enabled;
        StringBuilder builder = f0_2.i(preferences, userId);
        // XOR-decode the key suffix
        byte[] suffix = {-35};
        byte[] suffixKey = {-126, -19};
        int i = 0;
        int k = 0;
        // Decodes a single byte, which uses only suffixKey[0].
        while (i < 1) {
            if (k >= 2) {
                k = 0;
            }
            suffix[i] ^= suffixKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder keyBuilder = builder.append(new String(suffix, charset));
        // XOR-decode the preference name
        byte[] name = {};
        byte[] nameKey = {-14, 71};
        int j = 0;
        int nk = 0;
        // Decodes 20 bytes, alternating between the two key bytes.
        while (j < 20) {
            if (nk >= 2) {
                nk = 0;
            }
            name[j] ^= nameKey[nk];
            j++;
            nk++;
        }
        Charset nameCharset = StandardCharsets.UTF_8;
        t_2.a(keyBuilder, new String(name, nameCharset), preferences, enabled);

        // The image follows the flipped flag: one drawable for enabled and the other for disabled.
        if (activity.enabled) {
            activity.toggleImage.setImageResource(R.drawable.btt);
        } else {
            activity.toggleImage.setImageResource(R.drawable.bts);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
