package app.ui.dialog;

import android.view.View;

import androidx.media3.common.f0_2;
import androidx.media3.exoplayer.source.t_2;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import live.widgets.SwitchSettingsActivity;

import app.core3.AppManager;
import app.session.UserManager;
import app.support2.Preferences;
import app.util.StatsReporter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Click handler for SwitchSettingsActivity's second switch. It flips secondEnabled and builds a
 * string from the user token plus two XOR-decoded fragments. That string goes to t_2.a with
 * Preferences and the new value. Finally it swaps the toggle image and reports a stats code that
 * differs for on and off.
 */
public class ToggleFlagClick implements View.OnClickListener {

    public final SwitchSettingsActivity owner;

    public ToggleFlagClick(SwitchSettingsActivity owner) {
        this.owner = owner;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Flipping happens before anything else, so enabled below already holds the post-click
        // value.
        owner.secondEnabled = !owner.secondEnabled;
        Preferences preferences = Preferences.getInstance(AppManager.getAppContext());
        String token = UserManager.instance.getToken();
        boolean enabled = owner.secondEnabled;
        StringBuilder builder = f0_2.i(preferences, token);
        // XOR-decoded key parts
        byte[] first = {-12};
        byte[] firstKey = {-85, -12};
        int index = 0;
        int keyIndex = 0;
        // Each loop XORs its bytes in place against a two-byte key and resets the key index to 0
        // once it reaches 2. The first loop covers one byte and the second loop covers all 43.
        while (index < 1) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            first[index] ^= firstKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The first decoded fragment is read as UTF-8 and appended to the token-based builder; the
        // second fragment is passed to t_2.a as a separate string.
        StringBuilder keyBuilder = builder.append(new String(first, charset));
        byte[] second = {34, 27, 20, 4, 46, 28, 63, 13, 57, 55, 41, 7, 36, 27, 63, 55, 34, 6, 61, 1, 63, 13, 20, 12, 34, 9,
                39, 7, 44, 55, 45, 4, 36, 9, 63, 1, 37, 15, 20, 7, 59, 13, 37};
        byte[] secondKey = {75, 104};
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < 43) {
            if (secondKeyIndex >= 2) {
                secondKeyIndex = 0;
            }
            second[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        t_2.a(keyBuilder, new String(second, secondCharset), preferences, enabled);

        // The image comes from the same flipped field, so it matches what was passed to t_2.a: btt
        // when on, bts when off.
        if (owner.secondEnabled) {
            owner.secondToggle.setImageResource(R.drawable.btt);
        } else {
            owner.secondToggle.setImageResource(R.drawable.bts);
        }

        StatsReporter.report(owner.secondEnabled ? 152810 : 152811, "");

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
