/*
 * Item decoration for the country list. When the RecyclerView uses a GridLayoutManager, every item
 * gets an equal 5 dp margin on all four sides. Other layout managers keep the offsets set by
 * super.
 */
package app.world.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.user.World.WorldCountryListFra;

import app.util3.ScreenUtils;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final WorldCountryListFra fragment;

    public GridSpacingDecoration(WorldCountryListFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The base ItemDecoration sets every offset to zero, so layouts that are not grids get no
        // spacing at all.
        super.getItemOffsets(outRect, view, parent, state);

        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            // Each of two neighbouring items adds 5 dp, so the gap between them is 10 dp while the
            // list's outer edge gets 5 dp.
            outRect.top = ScreenUtils.dpToPixelsRounded(5.0F);
            outRect.left = ScreenUtils.dpToPixelsRounded(5.0F);
            outRect.right = ScreenUtils.dpToPixelsRounded(5.0F);
            outRect.bottom = ScreenUtils.dpToPixelsRounded(5.0F);
        }
    }
}
