/*
 * Forwards a tap on a game card in the tall playground layout to the card's game-click listener,
 * passing the card item and adapter position captured when the listener was built, then reports
 * the click to Sensors Data auto-tracking.
 */
package com.beldetia.homepage.view.card;

import android.view.View;

import app.api3.Card;

import com.beldetia.game.playground.PlaygroundAdapter;
import com.beldetia.game.playground.PlaygroundAdapter$GameClickHandler;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PlaygroundGameHeightClickListener implements View.OnClickListener {
    public final PlaygroundGameHeightCard card;
    public final Card item;
    public final int position;

    public PlaygroundGameHeightClickListener(PlaygroundGameHeightCard card, Card item, int position) {
        this.card = card;
        this.item = item;
        this.position = position;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The listener is read from the card on each tap rather than stored here, so one set or
        // cleared after binding is still seen.
        PlaygroundAdapter.OnGameClickListener listener = this.card.listener;
        if (listener != null) {
            PlaygroundAdapter$GameClickHandler clickCb = (PlaygroundAdapter$GameClickHandler) listener;
            clickCb.onGameClick(item, position);
        }
        // Tracking runs on every tap, whether or not a game listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
