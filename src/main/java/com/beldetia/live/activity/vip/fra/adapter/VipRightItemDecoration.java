/*
 * Puts a 16dp gap below every rights card, the last one included, and leaves the other sides to
 * the default offsets.
 */
package com.beldetia.live.activity.vip.fra.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.ScreenUtils;

public class VipRightItemDecoration extends RecyclerView.ItemDecoration {

    public static final int spacing = ScreenUtils.dpToPixelsRounded(16.0F);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = spacing;
    }

}
