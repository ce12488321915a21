package com.galvatix.video.chat.gift_v2.banner.segment;

import app.countdown.GiftSendBar;
import app.listener.ItemCallback;

/**
 * The gift-set segment's listener on its send bar: it hands the bar the gift panel's callback,
 * through which the bar reaches the panel's selection and closes it.
 */
public class GiftSetSegmentListener implements GiftSendBar.GiftClickListener {
    public final ItemCallback callback;

    public GiftSetSegmentListener(ItemCallback callback) {
        this.callback = callback;
    }
}
