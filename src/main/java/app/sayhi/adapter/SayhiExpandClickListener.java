/*
 * Toggles a say-hi list between its base state and its expanded state. It moves the fragment's
 * folded items into or out of dataList, flips the clicked type row's no-expand flag and refreshes
 * the adapter. The fragment's expanded flag records which state is showing and decides which way
 * each click goes.
 */
package app.sayhi.adapter;

import android.view.View;

import app.sayhi.listeners.SayHiCpqCallback;

import com.beldetia.live.activity.sayhi.bean.SayhiTypeInfo;
import com.beldetia.live.activity.sayhi.fragment.SayHiFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public  class SayhiExpandClickListener implements View.OnClickListener {

    public final SayhiTypeAdapter adapter;
    public final SayhiTypeAdapter.ViewHolder holder;

    public SayhiExpandClickListener(SayhiTypeAdapter adapter, SayhiTypeAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Read before the list changes. The later get(position) relies on the folded items sitting
        // after the clicked row, so the row's index stays the same.
        int position = holder.getAdapterPosition();
        SayhiTypeAdapter.SayhiTypeListener listener = adapter.listener;
        if (listener != null) {
            SayHiFragment fragment = ((SayHiCpqCallback) listener).fragment;
            if (fragment.expanded) {
                // collapse: drop the folded items again
                if (fragment.foldList.size() > 0) {
                    int total = fragment.dataList.size();
                    int baseSize = fragment.baseList.size();
                    // Collapses only when dataList is strictly longer than the base and folded
                    // items together. For example, with 3 base and 2 folded items it needs 6 or
                    // more entries; otherwise nothing changes and expanded stays true.
                    if (total > fragment.foldList.size() + baseSize) {
                        // Removes every element equal to a folded item, duplicates included.
                        fragment.dataList.removeAll(fragment.foldList);
                        Object item = fragment.dataList.get(position);
                        if (item instanceof SayhiTypeInfo) {
                            ((SayhiTypeInfo) item).setNoExpand(true);
                        }
                        fragment.adapter.notifyDataSetChanged();
                        fragment.expanded = false;
                    }
                }
            } else if (fragment.foldList.size() > 0) {
                // expand: show the folded items
                fragment.dataList.addAll(fragment.foldList);
                // The clicked row is found at its old index because the folded items were appended
                // after it.
                Object item = fragment.dataList.get(position);
                if (item instanceof SayhiTypeInfo) {
                    ((SayhiTypeInfo) item).setNoExpand(false);
                }
                fragment.adapter.notifyDataSetChanged();
                fragment.expanded = true;
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
