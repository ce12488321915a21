/*
 * Loads the next page of applicants when a list stops scrolling at its last row. It reads and
 * drives the host panel's shared requesting flag, hasMore flag, adapter and loadApplyUsers method.
 */
package app.vcall.ui2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvatix.video.chat.vcall.host.HostVCallApplyPanel;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public final HostVCallApplyPanel host;

    public LoadMoreScrollListener(HostVCallApplyPanel hostVCallApplyPanel) {
        this.host = hostVCallApplyPanel;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int i2) {
        super.onScrollStateChanged(recyclerView, i2);
        // State 0 is RecyclerView's idle state. With 20 items and the last visible position at 19,
        // 19 equals 20 - 1, so the load fires. The cast requires the list to use a
        // LinearLayoutManager.
        if (i2 == 0 && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount() - 1 && !this.host.requesting) {
            HostVCallApplyPanel hostVCallApplyPanel = this.host;
            if (hostVCallApplyPanel.hasMore) {
                // The adapter's load state is set to 2 before loadApplyUsers(false) starts the
                // fetch.
                hostVCallApplyPanel.applyAdapter.setLoadState(2);
                this.host.loadApplyUsers(false);
            }
        }
    }
}
