/*
 * Spaces items in a two-column RecyclerView grid. Each item's column and row come from its adapter
 * position: the left column gets a 4dp gap on its right, the right column gets 4dp on its left,
 * and every row except the first gets 8dp above it. The dialog argument is not stored.
 */
package app.aimode.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.live.lmaimode.dialog.AIEndLiveDialog;

import app.util3.ScreenUtils;

public class AIEndLiveItemDecoration extends RecyclerView.ItemDecoration {
    public AIEndLiveItemDecoration(AIEndLiveDialog dialog) {
        super();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // A view with no adapter position gives -1 here; in Java -1 % 2 is -1 and -1 / 2 is 0, so
        // that view takes the right-column branch with top 0.
        int position = parent.getChildAdapterPosition(view);
        // For example, position 5 gives column 1 and row 2, so it gets left 4dp, right 0 and top
        // 8dp.
        int column = position % 2;
        int row = position / 2;

        if (column == 0) {
            outRect.left = 0;
            outRect.right = ScreenUtils.dpToPixelsRounded(4.0F);
        } else {
            outRect.left = ScreenUtils.dpToPixelsRounded(4.0F);
            outRect.right = 0;
        }

        if (row == 0) {
            outRect.top = 0;
        } else {
            outRect.top = ScreenUtils.dpToPixelsRounded(8.0F);
        }
    }
}
