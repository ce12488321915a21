/*
 * Handles a tap on a row in the normal audience list. When the fragment has a callback, it closes
 * the owning dialog, forwards the tapped user's name, nickname and avatar to the room callback,
 * and reports stats event 5027. The fragment's callback must be a NormalAudienceListener and the
 * dialog's callback an AudienceCallbackImpl, since both are cast; with no fragment callback the
 * tap does nothing.
 */
package com.beldetia.live.activity.audience.view.fragment;

import com.beldetia.live.activity.audience.AudienceAdapter;
import com.beldetia.user.dialog.AudienceBaseDialog;

import app.audience2.NormalAudienceListener;
import liveroom.AudienceCallbackImpl;
import app.gift2.ItemInfo;
import app.util.StatsReporter;

public class NormalAudienceItemListener implements AudienceAdapter.OnItemClickListener {
    public final NormalAudienceFragment fragment;

    public NormalAudienceItemListener(NormalAudienceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ItemInfo item) {
        NormalAudienceFragment.NormalAudienceCallback callback = fragment.callback;
        if (null != callback) {
            NormalAudienceListener listener = (NormalAudienceListener) callback;
            listener.dialog.dismiss();
            AudienceBaseDialog.AudienceCallback audienceCallback = listener.dialog.callback;
            // The stats event is still sent when the dialog has no room callback.
            if (audienceCallback != null) {
                ((AudienceCallbackImpl) audienceCallback).onAudienceClick(item.name, item.title, item.avatar);
            }
            // 埋点：点击观众
            StatsReporter.report(5027, "");
        }
    }
}
