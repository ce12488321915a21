/*
 * Sends a tap on a game card in the normal playground layout to the card's game-click listener
 * with the item and position fixed at construction, then hands the view to Sensors Data click
 * tracking.
 */
package com.beldetia.homepage.view.card;

import android.view.View;

import app.api3.Card;

import com.beldetia.game.playground.PlaygroundAdapter;
import com.beldetia.game.playground.PlaygroundAdapter$GameClickHandler;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PlaygroundGameNormalClickListener implements View.OnClickListener {

    public final PlaygroundGameNormalCard card;
    public final Card item;
    public final int position;

    public PlaygroundGameNormalClickListener(PlaygroundGameNormalCard card, Card item, int position) {
        this.card = card;
        this.item = item;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Looked up at tap time from the card, so a listener assigned after this object was
        // created is still used.
        PlaygroundAdapter.OnGameClickListener listener = this.card.listener;
        if (listener != null) {
            PlaygroundAdapter$GameClickHandler clickCb = (PlaygroundAdapter$GameClickHandler) listener;
            clickCb.onGameClick(item, position);
        }
        // Reached on every tap, including taps where no game listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
