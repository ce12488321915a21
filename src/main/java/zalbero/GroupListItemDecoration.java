/*
 * Adds vertical spacing above and below each row of the GroupListFra list.
 */
package zalbero;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.user.fra.GroupListFra;

import app.util3.ScreenUtils;

public class GroupListItemDecoration extends RecyclerView.ItemDecoration {
    public final GroupListFra fragment;

    public GroupListItemDecoration(GroupListFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The base call zeroes all four offsets, so left and right stay 0.
        super.getItemOffsets(outRect, view, parent, state);
        // GridLayoutManager extends LinearLayoutManager, so grids also get the spacing. Any other
        // layout manager gets none.
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            // Neighbouring rows are separated by one row's bottom plus the next row's top, so 5 dp
            // twice, 10 dp in all.
            outRect.top = ScreenUtils.dpToPixelsRounded(5.0f);
            outRect.bottom = ScreenUtils.dpToPixelsRounded(5.0f);
        }
    }
}
