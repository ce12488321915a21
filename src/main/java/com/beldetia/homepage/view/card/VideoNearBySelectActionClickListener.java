/*
 * Handles a tap on the select button of a nearby-select card: it marks the button selected and,
 * only when the card has a selectCallback, logs stats event 17 and sends action 39 with the card's
 * entry and its order, followed by click tracking.
 */
package com.beldetia.homepage.view.card;

import android.view.View;

import app.util.StatsReporter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VideoNearBySelectActionClickListener implements View.OnClickListener {

    public final VideoNearBySelectCard card;
    public final VideoNearBySelectCard.VideoNearBySelectCardHolder holder;

    public VideoNearBySelectActionClickListener(VideoNearBySelectCard card, VideoNearBySelectCard.VideoNearBySelectCardHolder holder, String selectedIds) {
        this.card = card;
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The button is selected even without a callback, and nothing here clears that state.
        this.holder.selectText.setSelected(true);
        if (this.card.selectCallback != null) {
            // The stats event is tied to the callback, so taps on a card without one are not
            // counted.
            StatsReporter.reportEvent(17, "");
            this.card.selectCallback.onAction((byte) 39, this.card.entry, this.card.entry.order);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
