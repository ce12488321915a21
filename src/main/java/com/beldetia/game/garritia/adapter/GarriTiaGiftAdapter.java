/*
 * Shows a list of GarriTiaGiftInfo entries through data-bound rows. Each time the last row
 * is bound, it plays a 400 ms scale-up from zero on that row's image. The holder has no fields:
 * each row's binding is fetched back from its view with DataBindingUtil.getBinding. This works
 * because onCreateViewHolder inflates the row through DataBindingUtil.
 */
package com.beldetia.game.garritia.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.RemoteImageView;

import com.app.livesdk.databinding.GarriTiaGiftItemBinding;
import com.beldetia.game.garritia.bean.GarriTiaGiftInfo;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class GarriTiaGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and replaceable; getItemCount reports 0 for a null list, so no row is bound in that
     * case.
     */
    public List<GarriTiaGiftInfo> gifts = new ArrayList<>();


    @Override
    public int getItemCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Returns the binding attached when the row was inflated; a null result skips the row
        // entirely, leaving its old content.
        GarriTiaGiftItemBinding binding = DataBindingUtil.getBinding(holder.itemView);
        if (binding != null) {
            binding.setGift(gifts.get(position));
            // With 5 gifts, only position 4 animates. The animation runs again whenever that row
            // is rebound, for example after it scrolls back into view, or on a new last row after
            // the list grows.
            if (position == getItemCount() - 1) {
                final RemoteImageView final_img = binding.giftImage;
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(final_img, View.SCALE_X, 0, 1);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(final_img, View.SCALE_Y, 0, 1);
                scaleX.setDuration(400);
                scaleY.setDuration(400);
                // Both axes run together over the same 400 ms, so the image grows evenly in width
                // and height.
                animatorSet.playTogether(scaleX, scaleY);
                animatorSet.start();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        GarriTiaGiftItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),R.layout.cdd,parent,false);
        return new GiftViewHolder(binding.getRoot());
    }

    public static class GiftViewHolder extends RecyclerView.ViewHolder{

        public GiftViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
