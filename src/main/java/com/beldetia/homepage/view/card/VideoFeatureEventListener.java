/*
 * Passes image-state results from a video feature card's media callback to the card's
 * CardListener: only type 1 is handled, with its payload cast to FrescoImageView.ImageSpec.
 */
package com.beldetia.homepage.view.card;

import app.media2.ResultCallback;
import app.widget.FrescoImageView;

import homepage.cards.CardListener;

public class VideoFeatureEventListener implements ResultCallback {
    public final VideoFeatureCard card;

    public VideoFeatureEventListener(VideoFeatureCard card) {
        this.card = card;
    }

    @Override
    public void onResult(int type, Object obj) {
        if (type == 1) {
            FrescoImageView.ImageSpec spec = (FrescoImageView.ImageSpec) obj;
            // Read on each result, so a missing listener simply drops it.
            CardListener listener = this.card.listener;
            if (listener != null) {
                listener.onStateChanged(spec);
            }
        }
    }
}
