/*
 * When scrolling settles with the last row visible, starts loading the next page of apply
 * requests. Nothing happens while requested is set or firstLoad is false.
 */
package app.vcall.ui2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvatix.video.chat.vcall.host.HostVCallApplyFragment;

public class ApplyScrollListener extends RecyclerView.OnScrollListener {
    public final HostVCallApplyFragment fragment;

    public ApplyScrollListener(HostVCallApplyFragment applyFragment) {
        this.fragment = applyFragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The cast requires the list to use a LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            // On an empty list both sides are -1 (no visible position, item count 0), so an idle
            // scroll also starts a load.
            if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                if (!fragment.requested && fragment.firstLoad) {
                    fragment.applyAdapter.setLoadState(2);
                    // 加载更多数据
                    fragment.loadApplyList(false);
                }
            }
        }
    }
}
