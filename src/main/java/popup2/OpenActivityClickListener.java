/*
 * Handles the popup's open button by reporting usage with the account name and the two source
 * strings. When a callback is present, it builds an intent for LiveRoomActivity from the
 * callback's user id and context, with extra values. It then dismisses the popup and records the
 * click for Sensors analytics.
 */
package popup2;

import android.content.Intent;
import android.view.View;

import app.chat.util.ChatUtils;
import app.main.LiveRoomActivity;
import app.live.room.LiveRoomFragment;
import prompt.PromptHelper;
import app.session.UserManager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class OpenActivityClickListener implements View.OnClickListener {
    public final String title;
    public final String subtitle;
    public final BottomPopup.ActionCallback listener;
    public final BottomPopup popup;

    /**
     * The parameter named title is the callback; source and source2 become title and subtitle.
     */
    public OpenActivityClickListener(BottomPopup popup, String source, String source2, BottomPopup.ActionCallback title) {
        this.popup = popup;
        this.title = source;
        this.subtitle = source2;
        this.listener = title;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ChatUtils.reportAppUsage((byte) 1, (byte) 2, (byte) 6, UserManager.instance.getAccount().accountName, title, subtitle, 4);
        // With a null callback the tap only reports and dismisses.
        if (listener != null) {
            // Any other callback type throws ClassCastException here, before the popup is
            // dismissed.
            PromptHelper.EnterRoomCallback action = (PromptHelper.EnterRoomCallback) listener;
            Intent intent = new Intent();
            // Fills the room launch extras for the callback's user id with the fixed arguments 121
            // and true.
            LiveRoomFragment.addLaunchExtras(intent, action.userId, 121, true);
            // 异或解码附加参数名
            byte[] encoded = {};
            byte[] key = {-3, 8};
            int i = 0;
            int j = 0;
            while (i < 18) {
                if (j >= 2) {
                    j = 0;
                }
                encoded[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            intent.putExtra(new String(encoded, charset), (byte) 0);
            byte[] encoded2 = {};
            byte[] key2 = {55, 80};
            int i2 = 0;
            int j2 = 0;
            while (i2 < 20) {
                if (j2 >= 2) {
                    j2 = 0;
                }
                encoded2[i2] ^= key2[j2];
                i2++;
                j2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            intent.putExtra(new String(encoded2, charset2), (byte) 31);
            // The activity is started from the callback's context, not the popup's activity.
            intent.setClass(action.context, LiveRoomActivity.class);
            action.context.startActivity(intent);
        }
        // Runs whether or not a room was opened.
        popup.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
