package com.beldetia.anchor.subscription.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.ScreenUtils;

public class GearSpacingDecoration extends RecyclerView.ItemDecoration {
    public final AnchorSubscriptionPayFragment fragment;

    public GearSpacingDecoration(AnchorSubscriptionPayFragment fragment) {
        this.fragment = fragment;
    } //end method

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int dp14 = 14;
            int dp6 = 6;
            int dp16 = 16;
            int index = parent.getChildAdapterPosition(view);

            if (index == 0) {
                outRect.left = ScreenUtils.dpToPixelsRounded(dp14);
            } else {
                outRect.left = ScreenUtils.dpToPixelsRounded(dp6);
            } //end if

            if (index == fragment.gearAdapter.getItemCount() - 1) {
                outRect.right = ScreenUtils.dpToPixelsRounded(dp16);
            } else {
                outRect.right = 0;
            }

        } //end method
}
