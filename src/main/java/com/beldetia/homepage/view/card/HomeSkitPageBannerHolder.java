/*
 * Wraps an item view and the BannerView found in it by id; BANNER_TYPE is a constant zero that is
 * exposed to callers and not read by this holder.
 */
package com.beldetia.homepage.view.card;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.banner.BannerView;

import com.plusme.live.R;

public class HomeSkitPageBannerHolder extends RecyclerView.ViewHolder {
    public final static int BANNER_TYPE = 0;
    public final BannerView bannerView;

    public HomeSkitPageBannerHolder(@NonNull View itemView) {
        super(itemView);
        bannerView = itemView.findViewById(R.id.iom);
    }
}
