/*
 * Reports content exposure for a message list each time its RecyclerView stops scrolling, by
 * passing the list given to the constructor to MessageListView.reportVisibleExposures.
 */
package app.share4;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.letter.ui.MessageListView;

/**
 * 滚动停止时回调
 *
 */
public class ScrollStateListener extends RecyclerView.OnScrollListener {
    
    public final MessageListView host;
    
    public ScrollStateListener(MessageListView host) {
        this.host = host;
    }
    
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Only the idle state counts, so dragging and settling never report, and each scroll that
        // comes to rest reports once.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 当滚动停止时上报 内容曝光
            MessageListView.reportVisibleExposures(host);
        }
    }
    
}
