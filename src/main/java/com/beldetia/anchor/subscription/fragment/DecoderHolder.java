/*
 * Redraws the subscription list once a subscriber's follow request has changed the user's state.
 */
package com.beldetia.anchor.subscription.fragment;

import banner.BannerItem;

public class DecoderHolder implements BannerItem.Listener {
    public final AnchorSubscriptionListFragment.MyAdapter adapter;

    public DecoderHolder(AnchorSubscriptionListFragment.MyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void update() {
        adapter.notifyDataSetChanged();
    }
}
