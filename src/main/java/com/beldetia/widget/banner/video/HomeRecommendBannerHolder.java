/*
 * Holder for a home recommendation banner that caches its cover, icon, title and subtitle views.
 * It sizes the item to the shared card height the same way the video banner holder does.
 */
package com.beldetia.widget.banner.video;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.flash.FlashTextView;
import app.widget.RetryImageView;

import com.beldetia.homepage.view.card.BaseCard;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class HomeRecommendBannerHolder extends RecyclerView.ViewHolder {

    public final RetryImageView coverImage;
    public final RetryImageView iconImage;
    public final FlashTextView titleText;
    public final LMTextView subtitleText;

    public HomeRecommendBannerHolder(@NonNull View itemView) {
        super(itemView);
        coverImage = itemView.findViewById(R.id.sv);
        iconImage = itemView.findViewById(R.id.lwy);
        titleText = itemView.findViewById(R.id.ltc);
        subtitleText = itemView.findViewById(R.id.lxo);

        // A default MATCH_PARENT by WRAP_CONTENT params object is created only if the item has
        // none; the height is always replaced by BaseCard.cardHeight.
        final int bannerH = BaseCard.cardHeight;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.height = bannerH;
        itemView.setLayoutParams(params);
    }
}
