/*
 * Reacts to the end of an image load for a replay-end video card by showing the loaded bitmap in
 * the holder's badge or hiding the badge, judged against the game item captured when the load was
 * started.
 */
package com.beldetia.homepage.view.card;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;
import app.main.GameItem;

import com.beldetia.live.utils.classload.ImageUtils;

public class ReplayEndVideoImageListener implements ImageUtils.ImageLoadListener {
    public final GameItem data;
    public final ReplayEndVideoCard.ReplayEndVideoCardHolder holder;

    public ReplayEndVideoImageListener(ReplayEndVideoCard card, GameItem data, ReplayEndVideoCard.ReplayEndVideoCardHolder holder) {
        this.data = data;
        this.holder = holder;
    }

    @Override
    public void onLoadFailed(String uri, View view, RefreshLayoutHelper failReason) {
        // Any failed load hides the badge instead of leaving it visible with no image.
        this.holder.badge.setVisibility(View.GONE);
    }

    @Override
    public void onLoadComplete(String uri, View view, Bitmap bitmap) {
        // All three must hold to show the badge: a non-null bitmap, a URI equal to the item's
        // iconUrl, and no bonus on the item; a result for another URI or a bonus item hides it.
        if (bitmap != null && uri.equals(this.data.iconUrl) && !this.data.hasBonus()) {
            this.holder.badge.setVisibility(View.VISIBLE);
            this.holder.badge.setImageBitmap(bitmap);
        } else {
            this.holder.badge.setVisibility(View.GONE);
        }
    }
}
