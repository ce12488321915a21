/*
 * Holds the gift header view for the top user adapter's click callback, which reaches it through
 * the giftView field.
 */
package app.gift.ui;

import app.audience.GiftTopAdapter;

public class GiftTargetListener implements GiftTopAdapter.OnUserClickListener {

    public final GiftTargetView giftView;

    public GiftTargetListener(GiftTargetView giftView) {
        this.giftView = giftView;
    }

}
