/*
 * Spaces the purchase dialog's goods list. Every item gets 8 dp on the left, the last item gets 8
 * dp on the right, and other even positions get 4 dp on the right.
 */
package app.popup3;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.follow3.GoodsPurchaseDialog;
import app.util3.ScreenUtils;

/**
 * 商品列表项间距装饰
 */
public class ListItemSpacing extends RecyclerView.ItemDecoration {

    public final GoodsPurchaseDialog owner;

    public ListItemSpacing(GoodsPurchaseDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // This is the adapter layout position, which is -1 for a view not yet bound.
        int position = parent.getChildLayoutPosition(view);
        outRect.left = ScreenUtils.dpToPixelsRounded(8f);
        // With no item or no list, only the left offset is applied.
        if (owner.item != null && owner.item.items != null) {
            int lastIndex = owner.item.items.size() - 1;
            // For 5 items (lastIndex 4), positions 0 and 2 get 4 dp on the right, 1 and 3 get
            // none, and 4 gets 8 dp.
            if (position == lastIndex) {
                outRect.right = ScreenUtils.dpToPixelsRounded(8f);
            } else if (position % 2 == 0) {
                outRect.right = ScreenUtils.dpToPixelsRounded(4f);
            }
        }
    }
}
