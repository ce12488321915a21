/*
 * Handles a tap on the legion entry. It gets a StringBuilder from f0_2.i using the preferences and
 * the current user's id, and appends a one-byte string decoded with a two-byte XOR mask. It then
 * passes that builder, a second decoded string, the preferences and true to t_2.a. After that it
 * opens LegionPowerSquareActivity and logs event 9 with the current legion's id and name.
 */
package app.click4;

import android.view.View;

import androidx.media3.common.f0_2;
import androidx.media3.exoplayer.source.t_2;

import app.core3.AppManager;
import app.legion.ui.EventLogger;
import app.legion.ui.LegionGroupManager;
import app.session.UserManager;
import app.support2.Preferences;
import app.live.dialog.LegionPowerSquareActivity;

import com.beldetia.legionmodel.LegionBasicInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class ShareLegionClickListener implements View.OnClickListener {
    public ShareLegionClickListener(SettingsMenu settingsMenu) {
        host = settingsMenu;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        Preferences preferences = Preferences.getInstance(AppManager.getAppContext());
        StringBuilder sb = f0_2.i(preferences, UserManager.instance.getCurrentUser().userId);
        byte[] bArr = new byte[1];
        bArr[0] = -42;
        byte[] bArr2 = new byte[2];
        bArr2[0] = -119;
        bArr2[1] = -41;
        // XOR the bytes with the repeating two-byte mask
        for (int i2 = 0, maskIndex = 0; i2 < 1; i2++, maskIndex++) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            bArr[i2] = (byte) (bArr[i2] ^ bArr2[maskIndex]);
        }
        sb.append(new String(bArr, StandardCharsets.UTF_8));
        byte[] bArr3 = {};
        byte[] bArr4 = new byte[2];
        bArr4[0] = -101;
        bArr4[1] = 120;
        // Uses the same wrapping two-byte XOR scheme as above, but with a different mask.
        for (int i3 = 0, maskIndex = 0; i3 < 22; i3++, maskIndex++) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            bArr3[i3] = (byte) (bArr3[i3] ^ bArr4[maskIndex]);
        }
        // Runs before the activity launch, so the preference work is handed off before the new
        // screen starts.
        t_2.a(sb, new String(bArr3, StandardCharsets.UTF_8), preferences, true);
        LegionPowerSquareActivity.launch(host.context);
        LegionGroupManager manager = LegionGroupManager.INSTANCE;
        // legionInfo is a static field and may be null; the id and name are then logged as empty
        // strings.
        LegionBasicInfo info = LegionGroupManager.legionInfo;
        EventLogger.logDetailedEvent(info == null ? "" : info.legionId,
                info == null ? "" : info.legionName, 9, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final SettingsMenu host;
}
