/*
 * Adds equal spacing on the left, right and top of each banner item. This happens only when the
 * list uses a LinearLayoutManager and the owning banner has fitItemHeight set.
 */
package callbacks;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.banner.BannerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    public final BannerView owner;
    public final int spacing;

    public SpacingDecoration(BannerView owner, int spacing) {
        this.owner = owner;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Items under any other layout manager keep the offsets already set by the superclass
        // call.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }

        // The bottom edge never gets spacing here, even when the flag is on.
        if (owner.fitItemHeight) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.top = spacing;
        }
    }
}
