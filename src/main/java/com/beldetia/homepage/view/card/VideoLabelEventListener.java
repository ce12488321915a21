/*
 * Relays media results of a video label card to its CardListener: type 1 carries a
 * FrescoImageView.ImageSpec passed to onStateChanged, and every other type is ignored.
 */
package com.beldetia.homepage.view.card;

import app.media2.ResultCallback;
import app.widget.FrescoImageView;

import homepage.cards.CardListener;

public class VideoLabelEventListener implements ResultCallback {
    public final VideoLabelCard card;

    public VideoLabelEventListener(VideoLabelCard card) {
        this.card = card;
    }

    @Override
    public void onResult(int type, Object obj) {
        if (type == 1) {
            FrescoImageView.ImageSpec spec = (FrescoImageView.ImageSpec) obj;
            // Fetched per result, so a card without a listener drops it.
            CardListener listener = this.card.listener;
            if (listener != null) {
                listener.onStateChanged(spec);
            }
        }
    }
}
