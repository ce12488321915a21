/*
 * Handles a tap on a gift-list row. It reads the DrareLiaItem stored as the row view's tag and
 * asks the adapter's callback host to open that user's profile. A tap with no view, no matching
 * tag or no callback does nothing more, but the analytics click tracking still runs on every tap.
 */
package com.galvatix.video.chat.drarelia;

import android.view.View;

import app.drarelia.DrareLiaItem;
import app.live.callback2.UpDrareLiaListener;
import app.card.UserCardInfo;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GiftItemClickListener implements View.OnClickListener {
    public final UpDrareLiaDialog.GiftListAdapter adapter;

    public GiftItemClickListener(UpDrareLiaDialog.GiftListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view != null) {
            Object tag = view.getTag();
            // The row view must carry its DrareLiaItem as its tag; instanceof also filters out
            // a null tag.
            if (tag != null && (tag instanceof DrareLiaItem)) {
                DrareLiaItem drareLiaItem = (DrareLiaItem) tag;
                UpDrareLiaDialog.DialogCallback titleListener = this.adapter.callback;
                if (!(titleListener == null || drareLiaItem == null)) {
                    // The adapter's callback must be an UpDrareLiaListener, or this cast
                    // throws.
                    UpDrareLiaListener upDrareLiaListener = (UpDrareLiaListener) titleListener;
                    // UserCardInfo gets the item's user id, nickname and avatar url, a null
                    // fourth argument, and the constants 2 and 0.
                    UserCardInfo profileParams = new UserCardInfo(drareLiaItem.userId, drareLiaItem.name, drareLiaItem.avatar, null, 2, 0);
                    upDrareLiaListener.host.showUserCard(profileParams);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
