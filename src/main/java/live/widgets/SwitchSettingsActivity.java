/*
 * Settings screen with two on/off switches. Each toggle's starting state is read from Preferences
 * through PrefUtils.appendAndCheck, using a value built from the current user token and xorString
 * output, and is then shown as one of two drawables. The click listeners handle later changes, and
 * the close icon finishes the page.
 */
package live.widgets;

import android.os.Bundle;

import androidx.media3.common.f0_2;

import app.live.room.BaseActivity;
import app.core3.AppManager;
import app.ui.dialog.FinishPageClick;
import app.ui.dialog.ToggleFlagClick;
import app.ui.dialog.ToggleImageClick;
import prefs.PrefUtils;
import app.session.UserManager;
import app.support2.Preferences;
import app.widget.BitmapGuardImageView;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import ui.statusbar.StatusBarHelper;

public class SwitchSettingsActivity extends BaseActivity {
    /** Request code the settings screen is opened with. */
    public static final int REQUEST_CODE = SwitchSettingsActivity.class.hashCode() & 0xffff;

    public BitmapGuardImageView firstToggle;
    public BitmapGuardImageView secondToggle;

    public boolean firstEnabled;
    public boolean secondEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ag);

        // 设置状态栏颜色
        StatusBarHelper.setStatusBarColor(this, 0xFFFFFFFF);

        BitmapGuardImageView closeIcon = findViewById(R.id.drq);
        closeIcon.setOnClickListener(new FinishPageClick(this));

        // 第一个开关按钮
        firstToggle = findViewById(R.id.yu);
        firstToggle.setOnClickListener(new ToggleImageClick(this));

        // 第二个开关按钮
        secondToggle = findViewById(R.id.yv);
        secondToggle.setOnClickListener(new ToggleFlagClick(this));

        // 初始化第一个开关状态
        Preferences firstPrefs = Preferences.getInstance(AppManager.getAppContext());
        // The two switches are read the same way except for their xorString inputs and the last
        // argument, false here and true for the second.
        firstEnabled = PrefUtils.appendAndCheck(f0_2.i(firstPrefs, UserManager.instance.getToken()).append(xorString(new byte[]{119}, new byte[]{40, 117}, 1)), xorString(new byte[]{}, new byte[]{78, -92}, 34), firstPrefs, false);

        // 初始化第二个开关状态
        Preferences secondPrefs = Preferences.getInstance(AppManager.getAppContext());
        secondEnabled = PrefUtils.appendAndCheck(f0_2.i(secondPrefs, UserManager.instance.getToken()).append(xorString(new byte[]{77}, new byte[]{18, 114}, 1)), xorString(new byte[]{}, new byte[]{96, -9}, 43), secondPrefs, true);

        // 更新UI显示
        if (firstEnabled) {
            firstToggle.setImageResource(R.drawable.btt);
        } else {
            firstToggle.setImageResource(R.drawable.bts);
        }

        if (secondEnabled) {
            secondToggle.setImageResource(R.drawable.btt);
        } else {
            secondToggle.setImageResource(R.drawable.bts);
        }
    }

    // 用循环密钥逐字节异或 data 的前 count 个字节，再按 UTF-8 转成字符串
    private static String xorString(byte[] data, byte[] key, int count) {
        // data is changed in place; keyIndex wraps to 0 at key.length, so a 2-byte key over count
        // 3 uses key[0], key[1], key[0].
        int index = 0;
        int keyIndex = 0;
        while (index < count) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
