/*
 * Asks the video posts' next page once the list has come to rest on its last row, while no load
 * runs and the last page named a cursor to go on from.
 */
package listener;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.follow.fragment.VideoDynamicFragment;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private final VideoDynamicFragment fragment;

    public LoadMoreScrollListener(VideoDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !fragment.loading
                && !TextUtils.isEmpty(fragment.cursor) && !recyclerView.canScrollVertically(1)) {
            fragment.refreshing = false;
            fragment.loadData(fragment.cursor);
        }
    }
}
