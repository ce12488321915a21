/*
 * Extends the video feature card so that, after the base binding, the first child of the page
 * entry is bound as the video and a tap on the card grabs the current preview frame and passes it,
 * with that child and the position, to the card listener.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import app.cache4.PageEntry;
import app.main.GameItem;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VideoFeatureBindCard extends VideoFeatureCard {
    @Override
    public void bindView(View view, final PageEntry entry, final int position, Context activity) {
        super.bindView(view, entry, position, activity);
        Object tag = view.getTag();
        // A view without a VideoFeatureCardHolder tag gets only the base binding.
        if (tag != null && (tag instanceof VideoFeatureCard.VideoFeatureCardHolder)) {
            final VideoFeatureCard.VideoFeatureCardHolder holder = (VideoFeatureCard.VideoFeatureCardHolder) tag;
            // The entry is kept on the card so it can be read later, such as by the tab and select
            // listeners that read card.entry.
            this.entry = entry;
            // An entry with null or empty children gets no video and no new click listener, so any
            // listener already on the view stays attached.
            if (this.entry.children != null && this.entry.children.size() > 0) {
                final GameItem child = this.entry.children.get(0);
                bindVideo(holder, child, position);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // The frame and the listener are both read at tap time, so the capture
                        // matches what is shown when the user taps.
                        Bitmap bitmap = holder.previewView.getCapture();
                        if (listener != null) {
                            listener.onItemCaptured(child, bitmap, position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        }
    }
}
