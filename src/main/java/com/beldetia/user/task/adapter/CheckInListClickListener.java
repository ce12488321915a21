/*
 * Opens a RewardPopup listing a check-in day's rewards, anchored on the tapped item, and keeps
 * only one popup in adapter.rewardPopup. A shown popup is followed by a report. Every exit path
 * calls trackViewOnClick, so the analytics tracker sees each click whether or not a popup appears.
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
 * 签到列表点击事件
 */
public class CheckInListClickListener implements View.OnClickListener {

    public final CheckInListAdapter adapter;
    public final int position;
    public final CheckInListAdapter.ItemViewHolder holder;
    public final RewardGroup data;

    public CheckInListClickListener(final CheckInListAdapter adapter,
                                    final int position, final CheckInListAdapter.ItemViewHolder holder, final RewardGroup data) {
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

        // Taps are ignored unless selectedPosition is between 0 and 6 and the tapped position is
        // not before it.
        if (adapter.selectedPosition < 0 || adapter.selectedPosition > 6 || position < adapter.selectedPosition) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        final int[] ld = new int[2];
        final int h = holder.itemView.getHeight();

        holder.itemView.getLocationOnScreen(ld);

        // A null or empty reward list shows nothing and leaves any open popup in place.
        if (data.rewards == null || data.rewards.isEmpty()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // The earlier popup is dismissed, and its reference is then overwritten by the new one.
        if (adapter.rewardPopup != null) {
            adapter.rewardPopup.dismiss();
        }

        adapter.rewardPopup = new RewardPopup(adapter.context);
        adapter.rewardPopup.bindRewards(data);
        // The popup is placed from the item's screen location and height. The report then gets
        // 1-based indices: selectedPosition 2 and position 4 are sent as 3 and 5.
        adapter.rewardPopup.showAtAnchor(holder.itemView, position, ld, h);

        //打点
        ReportRecorder.report(adapter.selectedPosition + 1, 4, 4, position + 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
