/*
 * Spaces the rows of the InviteGroupListFra list with equal top and bottom offsets.
 */
package zalbero;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.user.fra.InviteGroupListFra;

import app.util3.ScreenUtils;

public class InviteGroupItemDecoration extends RecyclerView.ItemDecoration {
    public final InviteGroupListFra fragment;

    public InviteGroupItemDecoration(InviteGroupListFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The base implementation sets every offset to 0, so only top and bottom change below.
        super.getItemOffsets(outRect, view, parent, state);
        // A GridLayoutManager also passes this check as a LinearLayoutManager subclass. Other
        // managers keep zero offsets.
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            // Two adjacent rows end up 10 dp apart: 5 dp below the first plus 5 dp above the
            // second.
            outRect.top = ScreenUtils.dpToPixelsRounded(5.0f);
            outRect.bottom = ScreenUtils.dpToPixelsRounded(5.0f);
        }
    }
}
