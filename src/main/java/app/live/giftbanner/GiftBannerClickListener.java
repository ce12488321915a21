/*
 * Turns a tap on a gift banner into a gift-selection request for the live room. The request
 * carries the banner's tab id and locked gift id. The click is reported to the analytics helper
 * every time, even when no listener is set.
 */
package app.live.giftbanner;

import android.view.View;

import app.camera.MemoryStats;
import app.navigation.Version;

import com.beldetia.livesdk.GiftSelectedInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.LiveRoomView;

public class GiftBannerClickListener implements View.OnClickListener {
    public final GiftBannerController controller;
    public final AppState data;

    public GiftBannerClickListener(GiftBannerController controller, AppState data) {
        this.controller = controller;
        this.data = data;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The listener is read at click time. When it is set, it must be a
        // LiveRoomView.BannerCallback, or the cast below throws.
        GiftBannerController.BannerListener cb = controller.listener;
        if (cb != null) {
            AppState data = this.data;
            // A null or non-numeric tab id such as "abc" leaves -1, while "3" gives 3.
            int tabId = -1;
            try {
                tabId = Integer.parseInt(data.tabId);
            } catch (NumberFormatException e) {
                // keeps -1 when the tab id is not a number
            }
            GiftSelectedInfo info = new GiftSelectedInfo(GiftSelectedInfo.GiftSelectedType.GIFT, tabId, data.lockGiftId);
            MemoryStats stats = new MemoryStats(1);
            stats.mode = 4;
            ((LiveRoomView.BannerCallback) cb).outer.onGiftSelected(info, new Version(stats));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
