/*
 * An item decoration adds a fixed top gap above every item, but only while the RecyclerView uses a
 * LinearLayoutManager or a subclass of it.
 */
package app.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.banner2.BannerView;

public class TopOffsetDecoration extends RecyclerView.ItemDecoration {
    /**
     * 上边距大小
     */
    public final int topOffset;

    public TopOffsetDecoration(BannerView context, int topOffset) {

        this.topOffset = topOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With any other layout manager the offsets from the base call stay, so no gap is added; a
        // GridLayoutManager counts here because it extends LinearLayoutManager.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) return;
        // Item offsets are in pixels, so topOffset is applied as a pixel value on every item,
        // including the first.
        outRect.top = this.topOffset;
    }
}
