/*
 * Item decoration for the goods pick list that gives every item 4 dp of right-hand spacing.
 */
package app.popup3;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.follow3.GoodsPickDialog;
import app.util3.ScreenUtils;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * The owner argument is accepted but not stored.
     */
    public SpacingDecoration(GoodsPickDialog owner) {
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The super call zeroes the rect first. Only the right edge is then set, in pixels rounded
        // from 4 dp.
        outRect.right = ScreenUtils.dpToPixelsRounded(4f);
    }
}
