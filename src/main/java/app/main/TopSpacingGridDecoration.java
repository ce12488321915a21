/*
 * Pads grid cells that span one column. The first column gets a full spacing unit on its outer
 * side and half a unit inward, and every other column gets the mirror image. Each such cell also
 * gets a full unit above it. LocaleUtils's layout direction swaps which physical side is outer.
 * The pixel spacing is computed once at class initialisation and shared by all instances.
 */
package app.main;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import app.navigation.SessionManager;

import app.util.LocaleUtils;

import app.util3.ScreenUtils;

public class TopSpacingGridDecoration extends RecyclerView.ItemDecoration {
    /**
     * If the session check throws, initialisation of this class fails and every later use fails
     * with it.
     */
    public static final int spacing;

    static {
        // Fails early if the session has no context yet.
        Objects.requireNonNull(SessionManager.getInstance().session);
        spacing = ScreenUtils.dpToPixelsRounded(5.0f);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        GridLayoutManager.LayoutParams lp;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Cells that span several columns, or that carry non-grid layout params, get no offsets.
        if (layoutParams != null && (layoutParams instanceof GridLayoutManager.LayoutParams) && (lp = (GridLayoutManager.LayoutParams) layoutParams) != null && lp.getSpanSize() == 1) {
            // Only index 0 counts as the first column, and any other index takes the far-side
            // padding.
            if (lp.getSpanIndex() == 0) {
                if (LocaleUtils.isRtlLayout()) {
                    int i = spacing;
                    outRect.left = i / 2;
                    outRect.right = i;
                    outRect.top = i;
                    return;
                }
                int i2 = spacing;
                outRect.left = i2;
                outRect.right = i2 / 2;
                // With spacing 10, the first column gets left 10 and right 5, so it meets its
                // neighbour's 5 for a gap of 10.
                outRect.top = i2;
                return;
            } else if (LocaleUtils.isRtlLayout()) {
                // In right-to-left layouts, non-first columns get the full unit on the left, their
                // outer side.
                int i3 = spacing;
                outRect.left = i3;
                outRect.right = i3 / 2;
                outRect.top = i3;
                return;
            } else {
                int i4 = spacing;
                outRect.left = i4 / 2;
                outRect.right = i4;
                outRect.top = i4;
            }
        }
    }
}
