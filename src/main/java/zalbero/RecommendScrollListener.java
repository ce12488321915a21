/*
 * Marks the fragment's items inactive while the list moves, and schedules message 1049650 half a
 * second after the list settles.
 */
package zalbero;

import android.widget.AbsListView;

import com.beldetia.user.fra.RecommendFra;

public class RecommendScrollListener implements AbsListView.OnScrollListener {
    public final RecommendFra fragment;

    public RecommendScrollListener(RecommendFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 = SCROLL_STATE_IDLE
        if (scrollState == 0) {
            if (this.fragment.handler != null) {
                // Removing the pending message first restarts the 500 ms wait, so several idle
                // states in a row send only one message.
                this.fragment.handler.removeMessages(1049650);
                this.fragment.handler.sendEmptyMessageDelayed(1049650, 500);
            }
        } else this.fragment.scheduleRefresh(false);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
