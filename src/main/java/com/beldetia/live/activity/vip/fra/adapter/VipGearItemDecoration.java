/*
 * Adds a 12dp gap between neighbouring gear rows and puts it on the side facing the previous item,
 * so the first item sits flush. In left-to-right layouts every item after the first gets left
 * spacing; under LocaleUtils.isRtlLayout it gets right spacing instead. For three items that makes
 * two gaps, 24dp in total, with no outer padding.
 */
package com.beldetia.live.activity.vip.fra.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LocaleUtils;
import app.util3.ScreenUtils;

public class VipGearItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Converted to pixels once, when the class loads.
     */
    public static final int spacing = ScreenUtils.dpToPixelsRounded(12.0F);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter().getItemCount();

        if (LocaleUtils.isRtlLayout()) {
            if (position == 0) {
                outRect.left = 0;
                outRect.right = 0;
            } else if (position == count - 1) {
                outRect.left = 0;
                outRect.right = spacing;
            } else {
                outRect.left = 0;
                outRect.right = spacing;
            }
        } else {
            if (position == 0) {
                outRect.left = 0;
                outRect.right = 0;
            } else if (position == count - 1) {
                outRect.left = spacing;
                outRect.right = 0;
            } else {
                outRect.left = spacing;
                outRect.right = 0;
            }
        }
    }

}
