/*
 * Handles clicks on the privacy screen's level panel. With VIP free chat off the click only gets
 * tracked; at VIP level 5 or more it toggles the level list and turns the arrow; below that it
 * shows a toast for users without VIP enabled, opens the follow tab for users with VIP privilege,
 * or opens a web page built from the VIP icon URL. Every path records the click with the tracking
 * helper exactly once, either before an early return or at the end.
 */
package app.live.ui2;

import android.view.View;
import android.widget.Toast;

import app.session.UserManager;
import app.session.UserProfile;

import com.app.immsg.msg.base.BaseContent;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.follow2.FollowTabActivity;
import app.follow2.PrivacySettingsActivity;

import app.text.TextBuilder;

import app.util3.ToastUtils;

import app.chat.util.ChatUtils;

import app.ui8.WebViewActivity;

import java.nio.charset.StandardCharsets;

public class PanelToggleClickListener implements View.OnClickListener {
    public final PrivacySettingsActivity host;

    public PanelToggleClickListener(PrivacySettingsActivity self) {
        host = self;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (!host.vipFreeChatEnabled) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else {
            // The panel is refreshed before the VIP level is read.
            host.updateLevelPanel();

            int vipLevel = host.getVipLevel();
            // The threshold is inclusive: level 5 opens the list, level 4 takes the VIP checks
            // below.
            boolean letterSettingOpen = vipLevel >= 5;

            if (letterSettingOpen) {
                // Visibility flips first and the arrow angle follows the new state: 270 when the
                // list is now open, 90 when closed.
                host.levelRecyclerView.setVisibility(
                        host.levelRecyclerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                if (host.levelRecyclerView.getVisibility() == View.VISIBLE) {
                    host.arrowIcon.setRotation(270);
                } else {
                    host.arrowIcon.setRotation(90);
                }
            } else {
                UserProfile userProfile = UserManager.instance.getCurrentUser();
                if (!userProfile.isVipEnabled()) {
                    ToastUtils.showToast(host, R.string.kuo, Toast.LENGTH_SHORT);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // isVipUser is checked separately from the isVipEnabled test above and decides
                // between the follow tab and the web page.
                boolean hasVipPrivilege = PrivacySettingsActivity.isVipUser(host);
                if (hasVipPrivilege) {
                    FollowTabActivity.start(host);
                } else {
                    BaseContent.VipLevelInfo vipLevelInfo = userProfile.vipLevelInfo;
                    // A null vipLevelInfo leaves the click with no visible effect.
                    if (vipLevelInfo != null) {
                        String vipIcon = vipLevelInfo.vipIcon;
                        // The URL is the VIP icon with 2008 appended through ChatUtils, followed
                        // by a decoded suffix.
                        String buildVipUrl = ChatUtils.appendSuffix(vipIcon, 2008);
                        StringBuilder builder = TextBuilder.newBuilderWith(buildVipUrl);
                        // 异或解码链接后缀
                        byte[] suffixBytes = {};
                        byte[] suffixMask = {-43, 24};
                        int i = 0;
                        int k = 0;
                        while (i < 12) {
                            if (k >= 2) {
                                k = 0;
                            }
                            suffixBytes[i] ^= suffixMask[k];
                            i++;
                            k++;
                        }
                        WebViewActivity.startWithFlag(host, builder.append(new String(suffixBytes, StandardCharsets.UTF_8)).toString(), true);
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
