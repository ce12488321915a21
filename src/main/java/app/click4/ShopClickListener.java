/*
 * Opens a web page from the settings menu, with type choosing which one. Type 0 reports a stat and
 * opens the URL from AppConstants.getTokenKey. Any other type opens the current user's owner shop
 * URL. The SettingsMenu host is used as an AbstractSlotLoader to supply the context.
 */
package app.click4;

import android.view.View;

import app.session.ShopInfo;
import app.session.UserProfile;
import app.session.UserManager;
import app.share3.AppConstants;
import app.ad.slot.AbstractSlotLoader;
import app.util.StatsReporter;
import app.ui8.WebViewActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Objects;

public final class ShopClickListener implements View.OnClickListener {
    public final int type;
    public final SettingsMenu host;

    public ShopClickListener(SettingsMenu paletteAdapter, int type) {
        this.type = type;
        this.host = paletteAdapter;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            // The default branch is written first but handles every type except 0.
            default:
                AbstractSlotLoader slotLoader = this.host;
                Objects.requireNonNull(slotLoader);

                UserProfile profile = UserManager.instance.getCurrentUser();
                // The shop page opens only when both the profile and its shop info are present.
                // Otherwise the click is only tracked.
                if (profile != null) {
                    ShopInfo shopInfo = profile.shopInfo;
                    if (shopInfo != null)  {
                        WebViewActivity.startWithFlag(slotLoader.context, shopInfo.getOwnerShopUrl(), true);
                    }
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 0:
                AbstractSlotLoader slotLoader2 = this.host;
                Objects.requireNonNull(slotLoader2);

                StatsReporter.report(1584, "");
                // Both branches pass true to startWithFlag.
                WebViewActivity.startWithFlag(slotLoader2.context,
                        AppConstants.getTokenKey(), true);

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
        }
    }
}
