/*
 * Handles a tap on the first option of a two-option selector on a nearby-select card. It marks
 * deleteText selected and cancelText unselected, sets each text colour from a string unmasked at
 * runtime, gives each text the background the other tab sets on the opposite text, and then sends
 * action 39 with the card's entry and its order to selectCallback before click tracking.
 */
package com.beldetia.homepage.view.card;

import android.graphics.Color;
import android.view.View;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class VideoNearBySelectTabClickListener implements View.OnClickListener {

    public final VideoNearBySelectCard card;
    public final VideoNearBySelectCard.VideoNearBySelectCardHolder holder;

    public VideoNearBySelectTabClickListener(VideoNearBySelectCard card, VideoNearBySelectCard.VideoNearBySelectCardHolder holder) {
        this.card = card;
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The other tab's listener sets the opposite pair, so after any tap exactly one of the two
        // texts is selected.
        this.holder.deleteText.setSelected(true);
        this.holder.cancelText.setSelected(false);
        // colour strings are XOR-masked with a repeating key
        byte[] deleteColor = {11, -127, 110, -127, 110, -127, 110};
        byte[] deleteKey = {40, -57};
        // k runs in step with i and is reset to 0 when it reaches the key length, so with this
        // two-byte key bytes 0, 2, 4 and 6 use deleteKey[0] and bytes 1, 3 and 5 use deleteKey[1];
        // each array is changed in place.
        for (int i = 0, k = 0; i < deleteColor.length; i++, k++) {
            if (k >= deleteKey.length) {
                k = 0;
            }
            deleteColor[i] ^= deleteKey[k];
        }
        // The unmasked bytes are read as UTF-8 and given to Color.parseColor, which throws
        // IllegalArgumentException for text it cannot read as a colour.
        holder.deleteText.setTextColor(Color.parseColor(new String(deleteColor, StandardCharsets.UTF_8)));
        byte[] cancelColor = {10, -39, 25, -39, 25, -39, 25};
        byte[] cancelKey = {41, -23};
        for (int i = 0, k = 0; i < cancelColor.length; i++, k++) {
            if (k >= cancelKey.length) {
                k = 0;
            }
            cancelColor[i] ^= cancelKey[k];
        }
        holder.cancelText.setTextColor(Color.parseColor(new String(cancelColor, StandardCharsets.UTF_8)));
        // These drawables mirror the ones the other tab's listener sets, so the two texts trade
        // backgrounds on each switch.
        this.holder.cancelText.setBackgroundResource(R.drawable.hcg);
        this.holder.deleteText.setBackgroundResource(R.drawable.bak);
        // Without a selectCallback only the look of the selector changes.
        if (this.card.selectCallback != null) {
            this.card.selectCallback.onAction((byte) 39, this.card.entry, this.card.entry.order);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
