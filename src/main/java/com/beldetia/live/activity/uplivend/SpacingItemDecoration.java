/*
 * Gives every list item 15dp on the left and right and 7dp on top, with no bottom offset, each
 * rounded to whole pixels. The listener passed to the constructor is not kept.
 */
package com.beldetia.live.activity.uplivend;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.ScreenUtils;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public SpacingItemDecoration(NewUpLiveEndAdpater.LiveEndItemListener listener) {
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(ScreenUtils.dpToPixelsRounded(15.0F), ScreenUtils.dpToPixelsRounded(7.0F), ScreenUtils.dpToPixelsRounded(15.0F), 0);
        super.getItemOffsets(outRect, view, parent, state);
    }
}
