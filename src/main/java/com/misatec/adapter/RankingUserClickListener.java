/*
 * Handles a tap on a ranking row's avatar by passing the item to the adapter's rankingListener as
 * an avatar click. Nothing is forwarded for placeholder rows, whose item is null, when no listener
 * is set, or when the item's label equals the current session token.
 */
package com.misatec.adapter;

import android.text.TextUtils;
import android.view.View;

import app.config3.ConfigItem;
import app.session.UserManager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RankingUserClickListener implements View.OnClickListener {

    public final ConfigItem rankItem;
    public final ChatCallRankingUserAdapter adapter;

    public RankingUserClickListener(ChatCallRankingUserAdapter adapter, ConfigItem rankItem) {

        this.adapter = adapter;
        this.rankItem = rankItem;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // rankingListener is read at click time, so a listener set after binding still receives
        // taps. It must be an ItemClickHandler for the cast to succeed.
        if (this.adapter.rankingListener != null && this.rankItem != null) {
            // Clicking on the current user's own entry does nothing
            if (!TextUtils.equals(this.rankItem.label, UserManager.instance.getToken())) {
                ((ChatCallRankingListAdapter.ItemClickHandler) this.adapter.rankingListener).onAvatarClick(this.rankItem);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
