/*
 * Handles a tap on a channel row's follow icon. It reads the item's current follow state, reports
 * an analytics event with the uid and channel id, and sends a request asking for the opposite
 * state with the adapter's liveId. The success callback leaves the data unchanged. The error
 * callback posts work that writes followStatus from the operation flag into the adapter's items
 * and then redraws every row.
 */
package com.galvatix.video.chat.official.live.view;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.content.AnalyticsReporter;
import app.async.pool.ParamEncoder;
import app.dialog20.HttpRequests;
import app.dialog20.ValueCallback2;
import app.model16.ChannelItem;
import app.model16.FrameRecord;

public class ChannelClickListener implements View.OnClickListener {
    public final ChannelItem item;

    public final OfficialChannelAdapter.ChannelViewHolder holder;

    public ChannelClickListener(OfficialChannelAdapter.ChannelViewHolder holder, ChannelItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Captured before the request, which asks for !isFollowed, the opposite of the state at
        // tap time.
        final boolean isFollowed = item.followStatus == 1;
        String uid = item.uid;
        FrameRecord channelInfo = holder.adapter.channelInfo;
        String channelId;
        // The channel id falls back to a value built from fixed bytes only when the adapter has no
        // record.
        if (channelInfo != null) {
            channelId = channelInfo.label;
        } else {
            // XOR-decode the fallback value
            byte[] encoded = {75};
            // The key repeats every two bytes; with one encoded byte the loop runs once and uses
            // only the first key byte.
            byte[] key = {123, -44};
            int index = 0;
            int keyIndex = 0;
            while (index < 1) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            channelId = new String(encoded, charset);
        }
        // The same constant 14 goes to both the analytics report and the request.
        AnalyticsReporter.reportWithSession(true, 14, uid, channelId);
        HttpRequests.request(item.uid, !isFollowed, 0, 14, holder.adapter.liveId,
                new ValueCallback2() {
                    @Override
                    public void onSuccess(@Nullable Object obj, boolean operation) {}

                    @Override
                    public void onError(final Object errorInfo, final boolean operation) {
                        // The update is posted to the handler ParamEncoder returns for the
                        // adapter's context, so the list change and notify run there and not in
                        // the callback.
                        ParamEncoder.getHandler(holder.adapter.context).post(new Runnable() {
                            @Override
                            public void run() {
                                // Every item with a matching uid is updated, because the same user
                                // may fill several slots; operation true sets 1 (followed) and
                                // false sets 0.
                                if (holder.adapter.channelItems != null) {
                                    for (int i = 0; i < holder.adapter.channelItems.size(); i++) {
                                        if (holder.adapter.channelItems.get(i) != null && TextUtils.equals(holder.adapter.channelItems.get(i).uid, item.uid)) {
                                            if (operation) {
                                                holder.adapter.channelItems.get(i).followStatus = 1;
                                            } else {
                                                holder.adapter.channelItems.get(i).followStatus = 0;
                                            }
                                        }
                                    }
                                } else {
                                    // Without a list, only the item captured at tap time is
                                    // changed.
                                    if (operation) {
                                        item.followStatus = 1;
                                    } else {
                                        item.followStatus = 0;
                                    }
                                }
                                // Rebinds all rows, so each follow icon is redrawn from the new
                                // followStatus.
                                holder.adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
