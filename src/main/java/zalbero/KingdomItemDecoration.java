/*
 * Gives each row of the KingdomListFrg list a vertical margin on both sides.
 */
package zalbero;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.user.fra.KingdomListFrg;

import app.util3.ScreenUtils;

public class KingdomItemDecoration extends RecyclerView.ItemDecoration {
    public final KingdomListFrg fragment;

    public KingdomItemDecoration(KingdomListFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The superclass resets all offsets to 0, and left and right are left that way.
        super.getItemOffsets(outRect, view, parent, state);
        // Linear managers and their grid subclass get the spacing. Any other layout manager keeps
        // zero offsets.
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            // Adjacent rows sit 10 dp apart, because each contributes 5 dp to the gap between
            // them.
            outRect.top = ScreenUtils.dpToPixelsRounded(5.0f);
            outRect.bottom = ScreenUtils.dpToPixelsRounded(5.0f);
        }
    }
}
