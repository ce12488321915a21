/*
 * On each scroll of the moments list, estimates a scroll offset into fragment.pageState and
 * switches the fragment's display mode between top (0) and scrolled (1).
 */
package app.follow.listener;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.follow.fragment.MomentsFragment;

/**
 * 动态页面滚动监听器
 */
public class MomentsScrollListener extends RecyclerView.OnScrollListener {
    public final MomentsFragment fragment;

    public MomentsScrollListener(MomentsFragment f) {
        super();
        this.fragment = f;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView rv, int state) {
        super.onScrollStateChanged(rv, state);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv, dx, dy);

        int scrollTop = 0;
        if (fragment.recyclerView != null) {
            LinearLayoutManager manager = (LinearLayoutManager) fragment.recyclerView.getLayoutManager();
            if (manager != null) {
                int top = manager.findFirstVisibleItemPosition();
                View view = manager.findViewByPosition(top);
                if (view != null) {
                    int height = view.getHeight();
                    // Assumes every row has the first visible row's height: position 3, height
                    // 200, top -50 gives 3*200 + 50 = 650. It stays 0 without a layout manager or
                    // visible view.
                    scrollTop = top * height - view.getTop();
                }
            }
        }

        fragment.pageState = scrollTop;

        int scrollYOffset = rv.computeVerticalScrollOffset();
        // Mode follows RecyclerView's own offset, not pageState; any offset below zero leaves the
        // mode as it was.
        if (scrollYOffset > 0) {
            fragment.setDisplayMode(1);
        } else if (scrollYOffset == 0) {
            fragment.setDisplayMode(0);
        }
    }
}
