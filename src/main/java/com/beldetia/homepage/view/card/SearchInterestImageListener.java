/*
 * Reacts to the end of an image load for a search-interest card by putting the bitmap into the
 * holder's thumbnail or hiding the thumbnail, using the game item captured when the load was
 * started.
 */
package com.beldetia.homepage.view.card;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;
import app.main.GameItem;

import com.beldetia.live.utils.classload.ImageUtils;

public class SearchInterestImageListener implements ImageUtils.ImageLoadListener {
    public final GameItem data;
    public final SearchInterestCard.SearchInterestCardHolder holder;

    public SearchInterestImageListener(SearchInterestCard card, GameItem data, SearchInterestCard.SearchInterestCardHolder holder) {
        this.data = data;
        this.holder = holder;
    }

    @Override
    public void onLoadFailed(String uri, View view, RefreshLayoutHelper failReason) {
        // A failed load hides the thumbnail rather than leaving an empty visible slot.
        this.holder.thumbnail.setVisibility(View.GONE);
    }

    @Override
    public void onLoadComplete(String uri, View view, Bitmap bitmap) {
        // The thumbnail is shown only for a non-null bitmap whose URI equals the item's iconUrl; a
        // null bitmap or a result for any other URI hides it.
        if (bitmap != null && uri.equals(this.data.iconUrl)) {
            this.holder.thumbnail.setVisibility(View.VISIBLE);
            this.holder.thumbnail.setImageBitmap(bitmap);
        } else {
            this.holder.thumbnail.setVisibility(View.GONE);
        }
    }
}
