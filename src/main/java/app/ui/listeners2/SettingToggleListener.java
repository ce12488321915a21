package app.ui.listeners2;

import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.home2.DebugSettingsActivity;

import app.support2.Preferences;

import app.core3.AppManager;

import java.nio.charset.StandardCharsets;

/**
 * 开关状态监听器：保存开关状态并显示提示
 */
public class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final DebugSettingsActivity activity;

    public SettingToggleListener(DebugSettingsActivity context) {
        this.activity = context;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Preferences.getInstance(AppManager.application).putBoolean(Preferences.switchKey, isChecked);
        byte[] bs = {};
        byte[] key = {-4, -72};
        int i = 0;
        int j = 0;
        while (i < 9) {
            if (j >= 2) {
                j = 0;
            }
            bs[i] ^= key[j];
            i++;
            j++;
        }
        activity.showToastText(new String(bs, StandardCharsets.UTF_8));
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }
}
