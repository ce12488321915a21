/*
 * Immutable BoostGuideDialog.BoostSessionState that pairs a BoostController with the FeedItem
 * response it belongs to.
 */
package com.beldetia.live.boost.uplive;

import live.widgets.BoostGuideDialog;

import app.chat7.FeedItem;

public class BoostItemCallback implements BoostGuideDialog.BoostSessionState {

    public final BoostController item;

    public final FeedItem response;

    public BoostItemCallback(BoostController item, FeedItem response) {
        this.item = item;
        this.response = response;
    }

}
