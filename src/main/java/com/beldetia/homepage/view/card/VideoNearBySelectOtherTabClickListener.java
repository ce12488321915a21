/*
 * Handles a tap on the second option of the nearby-select card's two-option selector. It mirrors
 * the first tab's listener by selecting cancelText and clearing deleteText, setting both text
 * colours from runtime-unmasked strings and swapping the two backgrounds the other way, then sends
 * action 38 with the card's entry and its order to selectCallback before click tracking.
 */
package com.beldetia.homepage.view.card;

import android.graphics.Color;
import android.view.View;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class VideoNearBySelectOtherTabClickListener implements View.OnClickListener {

    public final VideoNearBySelectCard card;
    public final VideoNearBySelectCard.VideoNearBySelectCardHolder holder;

    public VideoNearBySelectOtherTabClickListener(VideoNearBySelectCard card, VideoNearBySelectCard.VideoNearBySelectCardHolder holder) {
        this.card = card;
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // This pair is the opposite of the first tab's, so only one text is ever left selected by
        // these two listeners.
        this.holder.deleteText.setSelected(false);
        this.holder.cancelText.setSelected(true);
        // colour strings are XOR-masked with a repeating key
        byte[] cancelColor = {112, 66, 21, 66, 21, 66, 21};
        byte[] cancelKey = {83, 4};
        // k follows i and wraps to 0 at the key length: with two key bytes, even indexes 0 to 6
        // use cancelKey[0] and odd indexes 1 to 5 use cancelKey[1], changing the array in place.
        for (int i = 0, k = 0; i < cancelColor.length; i++, k++) {
            if (k >= cancelKey.length) {
                k = 0;
            }
            cancelColor[i] ^= cancelKey[k];
        }
        // Color.parseColor reads the unmasked UTF-8 text and throws IllegalArgumentException if it
        // is not a colour it understands.
        holder.cancelText.setTextColor(Color.parseColor(new String(cancelColor, StandardCharsets.UTF_8)));
        byte[] deleteColor = {11, -3, 24, -3, 24, -3, 24};
        byte[] deleteKey = {40, -51};
        for (int i = 0, k = 0; i < deleteColor.length; i++, k++) {
            if (k >= deleteKey.length) {
                k = 0;
            }
            deleteColor[i] ^= deleteKey[k];
        }
        holder.deleteText.setTextColor(Color.parseColor(new String(deleteColor, StandardCharsets.UTF_8)));
        // The reverse of the first tab's backgrounds, so switching tabs swaps which text carries
        // each drawable.
        this.holder.cancelText.setBackgroundResource(R.drawable.bak);
        this.holder.deleteText.setBackgroundResource(R.drawable.hcg);
        // A card without selectCallback still gets the visual switch but sends nothing.
        if (this.card.selectCallback != null) {
            this.card.selectCallback.onAction((byte) 38, this.card.entry, this.card.entry.order);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
