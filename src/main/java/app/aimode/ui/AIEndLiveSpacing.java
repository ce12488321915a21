/*
 * Spaces items of a two-wide RecyclerView grid in the end-live dialog: the gap sits only between
 * the two columns, and every row after the first is pushed down 8dp.
 */
package app.aimode.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.live.lmaimode.dialog.AIEndLiveDialog;

import app.util3.ScreenUtils;

public class AIEndLiveSpacing extends RecyclerView.ItemDecoration {

    public AIEndLiveSpacing(AIEndLiveDialog dialog) {}

    @Override
    public void getItemOffsets(
        @NonNull Rect outRect,
        @NonNull View view,
        @NonNull RecyclerView parent,
        @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itmCount = parent.getChildAdapterPosition(view);
        // row is 0 for even adapter positions and 1 for odd ones; position 5 gives row 1 and
        // column 2, so left 12dp, right 0 and top 8dp.
        int row = itmCount % 2;
        int column = itmCount / 2;
        if (row == 0) {
            outRect.left = 0;
            outRect.right = ScreenUtils.dpToPixelsRounded(12.0F);

        } else {
            outRect.left = ScreenUtils.dpToPixelsRounded(12.0F);
            outRect.right = 0;
        }
        if (column == 0) {
            outRect.top = 0;
        } else {
            outRect.top = ScreenUtils.dpToPixelsRounded(8.0F);
        }
    }
}
