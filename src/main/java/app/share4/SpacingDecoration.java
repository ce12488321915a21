/*
 * Adds horizontal gaps between the items of a RecyclerView laid out by a LinearLayoutManager: 12dp
 * before the first item and 10dp after every item.
 */
package app.share4;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.letter.ui.MessageListView;
import app.util3.ScreenUtils;

/**
 * 间距
 *
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    public SpacingDecoration(MessageListView messageListView) {
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The base call zeroes outRect, so top and bottom stay 0 and only left and right are set
        // below.
        super.getItemOffsets(outRect, view, parent, state);
        // Other layout managers get no spacing; GridLayoutManager extends LinearLayoutManager, so
        // it passes this check.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        // NO_POSITION (-1), returned for a view with no adapter position, falls to the else branch
        // and gets only the 10dp right gap.
        int position = parent.getChildAdapterPosition(view);
        // 第一个item 左边距 12dp
        if (position == 0) {
            outRect.left = ScreenUtils.dpToPixelsRounded(12.0F);
            outRect.right = ScreenUtils.dpToPixelsRounded(10.0F);
        } else {
            // 其他item 右边距 10dp
            outRect.right = ScreenUtils.dpToPixelsRounded(10.0F);
        }
    }
}
