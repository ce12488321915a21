/*
 * Gives every RecyclerView item the same fixed spacing: 4 dp on the left and right, and 2 dp above
 * and below.
 */
package app.ui.widget3;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.ScreenUtils;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public SpacingDecoration(ItemHolder itemHolder) {
    }

    @Override
    public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        // Each item adds its own offsets, so two neighbours end up 8 dp apart side by side and 4
        // dp apart vertically.
        rect.left = ScreenUtils.dpToPixelsRounded(4.0f);
        rect.right = ScreenUtils.dpToPixelsRounded(4.0f);
        rect.top = ScreenUtils.dpToPixelsRounded(2.0f);
        rect.bottom = ScreenUtils.dpToPixelsRounded(2.0f);
    }
}
