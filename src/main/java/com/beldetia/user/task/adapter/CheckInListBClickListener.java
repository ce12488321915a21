/*
 * Same flow as the first check-in list's listener, but for CheckInListAdapterB. A tap on an
 * eligible day opens a RewardPopup with that day's rewards, anchored on the item, and is reported.
 * The popup is held in the adapter's listener field, so the adapter keeps at most one, and
 * trackViewOnClick runs on every exit path.
 */
package com.beldetia.user.task.adapter;

import android.content.Context;
import android.view.View;

import app.live.room.BaseActivity;
import app.checkin.RewardPopup;
import app.checkin2.RewardGroup;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import stats.ReportRecorder;

/**
 * B 签到列表点击事件
 */
public class CheckInListBClickListener implements View.OnClickListener {

    public final CheckInListAdapterB adapter;
    public final int position;
    public final CheckInListAdapterB.BaseItemViewHolder holder;
    public final RewardGroup data;

    public CheckInListBClickListener(final CheckInListAdapterB adapter,
            final int position, final CheckInListAdapterB.BaseItemViewHolder holder, final RewardGroup data) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.data = data;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View v) {
        final Context c = adapter.context;
        if (c != null && c instanceof BaseActivity) {
            if (((BaseActivity) c).isFinishing() || ((BaseActivity) c).isDestroyed()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        } else {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Eligible means selectedPosition is in 0 to 6 and the tapped position is at or after it;
        // earlier days do nothing.
        if (adapter.selectedPosition < 0 || adapter.selectedPosition > 6 || position < adapter.selectedPosition) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        final int[] ld = new int[2];
        final int h = holder.itemView.getHeight();

        holder.itemView.getLocationOnScreen(ld);

        // Null or empty rewards leave any open popup in place.
        if (data.rewards == null || data.rewards.isEmpty()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Dismissing before replacing keeps repeated taps from stacking popups.
        if (adapter.listener != null) {
            adapter.listener.dismiss();
        }

        adapter.listener = new RewardPopup(adapter.context);
        adapter.listener.bindRewards(data);
        // Reported positions are 1-based: selected 0 and tapped 3 are reported as 1 and 4.
        adapter.listener.showAtAnchor(holder.itemView, position, ld, h);

        //打点
        ReportRecorder.report(adapter.selectedPosition + 1, 4, 4, position + 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
