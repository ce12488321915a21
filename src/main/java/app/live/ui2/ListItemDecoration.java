/*
 * Spaces the rows of the user list when it uses a LinearLayoutManager, giving every item 22 dp of
 * top and 15 dp of left offset, converted to rounded pixels. With other layout managers the
 * default offsets stay.
 */
package app.live.ui2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.ScreenUtils;

import app.follow2.UserListFragment;

public class ListItemDecoration extends RecyclerView.ItemDecoration {
    public final UserListFragment host;

    public ListItemDecoration(UserListFragment userListFragment) {
        this.host = userListFragment;
    }

    @Override
    public void getItemOffsets(@NonNull Rect rect, @NonNull View view,
                               @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        // The superclass call resets the rect first, so bottom and right stay zero.
        super.getItemOffsets(rect, view, recyclerView, state);
        if ((recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            rect.top = ScreenUtils.dpToPixelsRounded(22.0F);
            rect.left = ScreenUtils.dpToPixelsRounded(15.0F);
        }
    }
}
