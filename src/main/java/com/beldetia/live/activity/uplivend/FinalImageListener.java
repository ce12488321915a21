/*
 * Runs when the final image has loaded. It makes the result view visible and removes the animated
 * view from layout. Each view is null-checked on its own, so either one may be absent.
 */
package com.beldetia.live.activity.uplivend;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;

public class FinalImageListener extends BaseControllerListener {
    public final NewUpLiveEndAdpater.LiveEndViewHolder holder;

    public FinalImageListener(NewUpLiveEndAdpater.LiveEndViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        if (holder.resultImage != null) {
            holder.resultImage.setVisibility(View.VISIBLE);
        }

        if (holder.animatedImage != null) {
            holder.animatedImage.setVisibility(View.GONE);
        }

    }
}
