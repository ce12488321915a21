/*
 * Adds horizontal gaps between the items of a RecyclerView driven by a LinearLayoutManager. Each
 * item gets the spacing on its trailing side, and the item at position 0 also gets it on its
 * leading side, so the outer edge and the inner gaps match. In a right-to-left layout, left and
 * right swap.
 */
package com.beldetia.search.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import app.navigation.SessionManager;

import app.util.LocaleUtils;

import app.util3.ScreenUtils;

public class HorizontalItemOffsetDecoration extends RecyclerView.ItemDecoration {

    public static final int DEFAULT_SPACING;
    public int spacing = DEFAULT_SPACING;

    static {
        Objects.requireNonNull(SessionManager.getInstance().session);
        // Computed once, when the class loads, as 5 dp converted to rounded pixels. The
        // requireNonNull above makes class loading throw if the session is not set yet.
        DEFAULT_SPACING = ScreenUtils.dpToPixelsRounded(5);
    }

    public HorizontalItemOffsetDecoration(float dpSpacing) {
        super();
        // The value is converted from dp once here, so the spacing field always holds pixels.
        this.spacing = ScreenUtils.dpToPixelsRounded(dpSpacing);
    }

    public HorizontalItemOffsetDecoration() {
        super();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }

        // Example in left-to-right with a spacing of 10 px: item 0 gets left 10 and right 10, item
        // 1 gets only right 10. Each gap between items is 10 px. Fields that are not assigned keep
        // the values passed in.
        int position = ((LinearLayoutManager) layoutManager).getPosition(view);
        if (LocaleUtils.isRtlLayout()) {
            if (position == 0) {
                outRect.right = spacing;
            }
            outRect.left = spacing;
        } else {
            if (position == 0) {
                outRect.left = spacing;
            }
            outRect.right = spacing;
        }
    }
}
