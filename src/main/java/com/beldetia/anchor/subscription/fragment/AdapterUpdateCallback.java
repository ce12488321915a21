/*
 * Forwards each update notification from the data updater to the record-list adapter, which then
 * redraws every row through notifyDataSetChanged.
 */
package com.beldetia.anchor.subscription.fragment;

import updater.DataUpdater;

public class AdapterUpdateCallback implements DataUpdater.UpdateListener {
    public final AnchorSubscriptionRecordListFragment.MyAdapter adapter;

    public AdapterUpdateCallback(AnchorSubscriptionRecordListFragment.MyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void update() {
        adapter.notifyDataSetChanged();
    }
}
