package app.social.recent;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.social.views.RecentUserView;

/**
 * Spaces the recent users of a RecentUserView apart: a gap before each avatar, and one after the
 * last.
 */
public class RecentUserItemDecoration extends RecyclerView.ItemDecoration {
    public final RecentUserView view;
    public final int spacing;

    public RecentUserItemDecoration(RecentUserView view) {
        this.view = view;
        this.spacing = Math.round(8 * view.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View child, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(child);
        outRect.left = spacing;
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null && position == adapter.getItemCount() - 1) {
            outRect.right = spacing;
        }
    }
}
