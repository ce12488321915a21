/*
 * Handles a tap on a ranking row's action text. The item goes to the adapter's rankingListener
 * with code 6 only when the item exists, is not active, a listener is set, and the item's label
 * differs from the current session token. For visible items it then builds a send-only metrics
 * event with three parameters from ChatUtils.decoderC and commits it. rankingListener must be a
 * ChatCallRankingListAdapter.ItemClickHandler, or the cast fails.
 */
package com.misatec.adapter;

import android.text.TextUtils;
import android.view.View;

import app.config3.ConfigItem;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.chat.util.ChatUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RankingUserActionListener implements View.OnClickListener {

    public final ChatCallRankingUserAdapter adapter;
    public final ConfigItem rankItem;

    public RankingUserActionListener(ChatCallRankingUserAdapter adapter, ConfigItem rankItem) {
        this.adapter = adapter;
        this.rankItem = rankItem;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Active items are ignored, which matches the disabled follow button the adapter shows for
        // that state. A null item also passes this check but is stopped by the next one.
        if (!(this.rankItem != null && this.rankItem.active)) {
            if (this.adapter.rankingListener != null && this.rankItem != null) {
                // The user's own entry is skipped; this is the same comparison the adapter uses to
                // disable the follow button.
                if (!TextUtils.equals(this.rankItem.label, UserManager.instance.getToken())) {
                    ((ChatCallRankingListAdapter.ItemClickHandler) this.adapter.rankingListener)
                        .onActionClick(this.rankItem, 6);
                    // Metrics are sent only for visible items, and only after the listener has
                    // been called.
                    if (this.rankItem.visible) {
                        MetricsReporter abc = MetricsReporter.newSendOnly(ChatUtils.decoderC.decode(new byte[]{},new byte[]{}));
                        abc.addParam(
                                ChatUtils.decoderC.decode(new byte[]{},new byte[]{}),
                                ChatUtils.decoderC.decode(new byte[]{},new byte[]{})
                        );
                        abc.addParam(
                                ChatUtils.decoderC.decode(new byte[]{},new byte[]{}),
                                ChatUtils.decoderC.decode(new byte[]{},new byte[]{})
                        );
                        abc.addParam(
                                ChatUtils.decoderC.decode(new byte[]{},new byte[]{}),
                                ChatUtils.decoderC.decode(new byte[]{},new byte[]{})
                        );
                        abc.commit();
                    }
                }
            }
        }
        // Tracking runs on every tap, whether or not the action was forwarded.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
