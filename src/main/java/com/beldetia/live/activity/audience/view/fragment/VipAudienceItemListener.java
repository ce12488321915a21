/*
 * Handles a tap on a row in the VIP audience list. When the fragment has a callback, it closes the
 * owning dialog, passes the tapped user's name, nickname and avatar to the room callback, and
 * reports stats event 5026. The fragment's callback must be a VipAudienceListener and the dialog's
 * callback an AudienceCallbackImpl, because both are cast; with no fragment callback the tap is
 * ignored.
 */
package com.beldetia.live.activity.audience.view.fragment;

import com.beldetia.live.activity.audience.AudienceAdapter;
import com.beldetia.user.dialog.AudienceBaseDialog;

import app.audience2.VipAudienceListener;
import liveroom.AudienceCallbackImpl;
import app.gift2.ItemInfo;
import app.util.StatsReporter;

public class VipAudienceItemListener implements AudienceAdapter.OnItemClickListener {
    public final VipAudienceFragment fragment;

    public VipAudienceItemListener(VipAudienceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ItemInfo item) {
        VipAudienceFragment.VipAudienceCallback callback = fragment.callback;
        if (null != callback) {
            VipAudienceListener listener = (VipAudienceListener) callback;
            listener.dialog.dismiss();
            AudienceBaseDialog.AudienceCallback audienceCallback = listener.dialog.callback;
            // The stats event is still sent when the dialog has no room callback.
            if (audienceCallback != null) {
                ((AudienceCallbackImpl) audienceCallback).onAudienceClick(item.name, item.title, item.avatar);
            }
            // 埋点：点击vip_观众
            StatsReporter.report(5026, "");
        }
    }
}
