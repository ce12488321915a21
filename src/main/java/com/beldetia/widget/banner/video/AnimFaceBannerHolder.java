/*
 * RecyclerView holder that looks up the animated banner view once at construction, so binding code
 * reuses the reference instead of searching the item each time.
 */
package com.beldetia.widget.banner.video;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.plusme.live.R;

import live.widgets.AnimatedBannerView;

public class AnimFaceBannerHolder extends RecyclerView.ViewHolder {

    public AnimFaceBannerHolder(@NonNull View itemView) {
        super(itemView);
        animFaceView = itemView.findViewById(R.id.byv);
    }

    public AnimatedBannerView animFaceView;
}
