/*
 * Gives a view a rounded outline matching its own width and height. The corner radius comes from
 * the holder's display density.
 */
package com.beldetia.follow.adapter;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

// Clips the holder's card to a rounded rectangle of its own size
public class CardOutlineProvider extends ViewOutlineProvider {
    public final VideoViewpager2Adapter.ViewHolder holder;

    public CardOutlineProvider(VideoViewpager2Adapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // An 8dp radius in pixels: at density 2.0 this is 16px. It is read from the holder's item
        // view, not from the view being outlined.
        float radius = 8 * holder.itemView.getResources().getDisplayMetrics().density;
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
