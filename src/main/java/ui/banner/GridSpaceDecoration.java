/*
 * A RecyclerView item decoration that sets the left, right and top offsets of a grid item. It
 * chooses a branch by the item's span size, its span index and the layout direction. In every
 * branch shown, all three offsets come out as 0.
 */
package ui.banner;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LocaleUtils;

public class GridSpaceDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent,
                               RecyclerView.State state) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Views not laid out by a GridLayoutManager keep whatever outRect already holds, because
        // the method returns before writing anything.
        if (params == null || !(params instanceof GridLayoutManager.LayoutParams)){
            return;
        }

        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) params;
        // Single-span items are split by column: span index 0 is the first column and any other
        // index is a later one. Each column has its own right-to-left and left-to-right branch,
        // chosen by LocaleUtils.
        if (lp.getSpanSize() == 1){
            parent.getChildAdapterPosition(view);
            int spanIndex = lp.getSpanIndex();
            if (spanIndex == 0){
                if (LocaleUtils.isRtlLayout()){
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.top = 0;
                } else {
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.top = 0;
                }
            } else {
                if (LocaleUtils.isRtlLayout()){
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.top = 0;
                } else {
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.top = 0;
                }
            }
        } else {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
        }
    }
}
