/*
 * Handles the VIP-level entry. It reports event 1416, then reads the current user. A user without
 * VIP enabled gets a toast and nothing else. A VIP user, as judged by
 * PrivacySettingsActivity.isVipUser, is sent to FollowTabActivity. Anyone else is sent to a web
 * page whose URL is built from the VIP icon plus an appended path, if vipLevelInfo exists.
 */
package app.live.ui2;

import android.view.View;

import app.chat.util.ChatUtils;
import app.follow2.FollowTabActivity;
import app.follow2.PrivacySettingsActivity;
import app.session.UserManager;
import app.session.UserProfile;
import app.text.TextBuilder;
import app.ui8.WebViewActivity;
import app.util.StatsReporter;
import app.util3.ToastUtils;

import com.app.immsg.msg.base.BaseContent;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class VipLevelClickListener implements View.OnClickListener {
    public final PrivacySettingsActivity room;

    public VipLevelClickListener(PrivacySettingsActivity room) {
        this.room = room;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        StatsReporter.report(1416, "");
        UserProfile user = UserManager.instance.getCurrentUser();
        if (!user.isVipEnabled()) {
            ToastUtils.showToast(this.room, R.string.kuo, 0);
            // The early return skips the tracking call at the end, so the click is tracked here
            // before leaving.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (PrivacySettingsActivity.isVipUser(this.room)) {
            FollowTabActivity.start(this.room);
        } else {
            BaseContent.VipLevelInfo vipLevelInfo = user.vipLevelInfo;
            // With no vipLevelInfo, nothing opens and the click is only tracked.
            if (vipLevelInfo != null) {
                StringBuilder builder = TextBuilder.newBuilderWith(
                        ChatUtils.appendSuffix(vipLevelInfo.vipIcon, 2008));
                // XOR-decode the obfuscated string with a repeating key
                byte[] placeHolder = new byte[]{};
                byte[] key = new byte[]{29, -71};
                int length = placeHolder.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                while (i < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    placeHolder[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // The URL is the result of appendSuffix on vipIcon with 2008, followed by the
                // decoded string.
                String url = builder.append(new String(placeHolder, charset)).toString();
                // The page opens with flag true.
                WebViewActivity.startWithFlag(this.room, url, true);
            }
        }
        // The same tracking call ends every path that does not return early.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
