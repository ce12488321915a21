/*
 * Handles a tap on the VIP level entry. When the current user has VIP level info, it opens the VIP
 * icon URL, with suffix 2001 appended, in a web page. If the user is also a VIP, it executes a
 * TokenRequest, zeroes one field of the stored level info, saves the user and posts a
 * VipChangedEvent so that listeners can react.
 */
package app.click4;

import android.view.View;

import app.session.TokenRequest;
import app.session.UserManager;
import app.session.UserProfile;
import app.chat.util.ChatUtils;
import app.ui8.WebViewActivity;
import de.greenrobot.event.EventBus;
import app.content.VipChangedEvent;

import com.app.immsg.msg.base.BaseContent;
import com.beldetia.common.http.HttpManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class ClearVipLevelClickListener implements View.OnClickListener {
    public ClearVipLevelClickListener(SettingsMenu settingsMenu) {
        host = settingsMenu;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Without vipLevelInfo, only the click tracking runs.
        if (UserManager.instance.getCurrentUser().vipLevelInfo != null) {
            String appendSuffix = ChatUtils.appendSuffix(UserManager.instance.getCurrentUser().vipLevelInfo.vipIcon, 2001);
            WebViewActivity.startWithFlag(host.context, appendSuffix, true);
            Objects.requireNonNull(host);
            if (UserManager.instance.isVip()) {
                Objects.requireNonNull(host);
                final TokenRequest tokenRequest = new TokenRequest();
                // The code goes on to edit the local profile without checking any result from this
                // request.
                HttpManager.getInstance().execute(tokenRequest);
                UserManager manager = UserManager.instance;
                UserProfile currentUser = manager.getCurrentUser();
                // isVip is checked a second time; since the outer check passed, the vipMinor
                // branch is taken unless the status changed between the two calls.
                if (manager.isVip()) {
                    BaseContent.VipLevelInfo vipLevelInfo = currentUser.vipLevelInfo;
                    if (vipLevelInfo != null) {
                        // Zeroes the minor part of the level.
                        vipLevelInfo.vipMinor = 0;
                    }
                } else {
                    BaseContent.VipLevelInfo vipLevelInfo2 = currentUser.vipLevelInfo;
                    if (vipLevelInfo2 != null) {
                        // Zeroes the major part of the level.
                        vipLevelInfo2.vipMajor = 0;
                    }
                }
                // Saves the edited profile so that the zeroed field is stored before listeners
                // receive the event.
                manager.saveUser(currentUser);
                EventBus.getDefault().post(new VipChangedEvent());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final SettingsMenu host;
}
