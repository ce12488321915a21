/*
 * Adds an 8 dp gap, rounded to whole pixels, below every item of the list it decorates, the last
 * one included.
 */
package com.beldetia.letter.view.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util3.ScreenUtils;

public class MyFamItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@androidx.annotation.NonNull Rect outRect, @androidx.annotation.NonNull View view, @androidx.annotation.NonNull RecyclerView parent, @androidx.annotation.NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        super.getItemOffsets(outRect, view, parent, state);

        //设置底部
        outRect.bottom = ScreenUtils.dpToPixelsRounded(8.0F);
    }
}
