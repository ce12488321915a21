package app.listener;

import gift.GiftItemCallback;

/**
 * The callback the gift panel hands to its banners and their segments; a tap on a segment may
 * close the panel through it.
 */
public interface ItemCallback extends GiftItemCallback {
}
