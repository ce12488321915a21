/*
 * Shows a screen with one image toggle and a close control. The image's initial selected state
 * comes from a boolean in the app preferences for the current user. The preference key starts as a
 * builder returned by f0_2.i from the preferences and the user id. Two byte sequences are then
 * appended to it, each XOR-decoded with a repeating two-byte key. Clicks on the image go to a
 * submit listener bound to this activity.
 */
package app.ui8;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.common.f0_2;

import app.live.room.BaseActivity;
import com.plusme.live.R;

import app.core3.AppManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.listeners2.CloseClickListener2;
import app.listeners2.SubmitClickListener2;
import app.res.ResourceProvider;
import app.session.UserManager;
import ui.statusbar.StatusBarHelper;
import app.support2.Preferences;

public class ToggleActivity extends BaseActivity {

    public static final int DEFAULT_CODE;
    public ImageView imageView;


    static {
        DEFAULT_CODE = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.al);
        StatusBarHelper.setStatusBarColor(this, Color.WHITE);

        findViewById(R.id.jvu).setVisibility(View.GONE);
        findViewById(R.id.jvy).setVisibility(View.GONE);
        findViewById(R.id.jvy).setVisibility(View.GONE);

        TextView textView = findViewById(R.id.jvn);
        textView.setText(ResourceProvider.getInstance().getString(R.string.byk));

        findViewById(R.id.fjm).setOnClickListener(new CloseClickListener2(this));

        imageView = findViewById(R.id.yu);


        Preferences preferences = Preferences.getInstance(AppManager.application);
        // The preference key is the user id followed by two obfuscated parts
        StringBuilder keyBuilder = f0_2.i(preferences, UserManager.instance.getUserId());
        // firstBytes holds one byte, so only firstKey[0] is applied, although the loop still
        // resets j whenever it passes the key length.
        byte[] firstBytes = {25};
        byte[] firstKey = {70, -110};
        int i = 0;
        int j = 0;
        while (i < firstBytes.length) {
            if (j >= firstKey.length) {
                j = 0;
            }
            firstBytes[i] ^= firstKey[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        keyBuilder.append(new String(firstBytes, charset));
        // The same repeating-key XOR alternates secondKey[0] and secondKey[1] across all 30 bytes,
        // and the result is read as UTF-8 like the first part.
        byte[] secondBytes = {64, 51, 74, 43, 73, 35, 71, 21, 72, 35,
                79, 47, 123, 41, 75, 63, 74, 62, 123, 58, 81,
                57, 76, 21, 87, 61, 77, 62, 71, 34};
        byte[] secondKey = {36, 74};
        int k = 0;
        int m = 0;
        while (k < secondBytes.length) {
            if (m >= secondKey.length) {
                m = 0;
            }
            secondBytes[k] ^= secondKey[m];
            k++;
            m++;
        }
        // The two parts are appended to the same builder in order, first then second. The default
        // of false leaves the image unselected when nothing is stored under that key.
        imageView.setSelected(preferences.getBoolean(
                keyBuilder.append(new String(secondBytes, charset)).toString(),
                false));

        // The listener is attached only after setSelected, so no click can arrive before the
        // stored state is applied.
        imageView.setOnClickListener(new SubmitClickListener2(this));

    }
}
