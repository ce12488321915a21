/*
 * Pads grid cells that span one column, with spacing suited to three columns. The first and last
 * columns get a full spacing unit on their outer edge and half a unit inward. The middle column
 * gets half a unit on both sides. Every such cell gets topSpacing above it. LocaleUtils's layout
 * direction decides which physical side counts as outer. The pixel spacing is fixed at class
 * initialisation, while topSpacing is read on each call.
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

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Starts at the shared spacing and can be changed per instance, and later layout passes pick
     * up the new value. The static spacing is already set here, because static initialisation
     * finishes before any instance is built.
     */
    public int topSpacing = spacing;
    public static final int spacing;

    static {
        // Fails early if the session has no context yet.
        Objects.requireNonNull(SessionManager.getInstance().session);
        spacing = ScreenUtils.dpToPixelsRounded(5.0f);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null && (layoutParams instanceof GridLayoutManager.LayoutParams)) {
            GridLayoutManager.LayoutParams glp = (GridLayoutManager.LayoutParams) layoutParams;
            int spanSize = glp.getSpanSize();
            // Cells that span more than one column get no offsets.
            if (spanSize != 1) {
                return;
            }
            int spanIndex = glp.getSpanIndex();
            if (spanIndex == 0) {
                if (LocaleUtils.isRtlLayout()) {
                    int i = spacing;
                    outRect.left = i / 2;
                    outRect.right = i;
                    outRect.top = this.topSpacing;
                    return;
                }
                int i2 = spacing;
                outRect.left = i2;
                outRect.right = i2 / 2;
                outRect.top = this.topSpacing;
                return;
            } else if (spanIndex == 1) {
                if (LocaleUtils.isRtlLayout()) {
                    int i3 = spacing;
                    outRect.left = i3 / 2;
                    outRect.right = i3 / 2;
                    outRect.top = this.topSpacing;
                    return;
                }
                int i4 = spacing;
                // With spacing 10, the columns get 10/5, 5/5 and 5/10 left/right, so each inner
                // gap is 10 and each outer edge is 10.
                outRect.left = i4 / 2;
                outRect.right = i4 / 2;
                outRect.top = this.topSpacing;
                return;
            } else if (LocaleUtils.isRtlLayout()) {
                int i5 = spacing;
                outRect.left = i5;
                outRect.right = i5 / 2;
                outRect.top = this.topSpacing;
                return;
            } else {
                int i6 = spacing;
                outRect.left = i6 / 2;
                outRect.right = i6;
                outRect.top = this.topSpacing;
                return;
            }
        }
    }
}
