/*
 * Schedules a VideoReportTask 50 ms after an item is exposed, only while the fragment is shown;
 * each exposure posts its own task, and loadMore does nothing here.
 */
package app.follow.listener;

import com.beldetia.follow.fragment.VideoDynamicFragment;

import app.ui.scroll.StaggeredScrollListener;

/**
 * 视频列表滚动监听器，延迟上报可见动态
 */
public class VideoScrollListener extends StaggeredScrollListener {
    public final VideoDynamicFragment fragment;

    public VideoScrollListener(VideoDynamicFragment f) {
        super();
        this.fragment = f;
    }

    @Override
    public void onItemExposed(int position) {
        if (fragment.shown) {
            fragment.mainHandler.postDelayed(new VideoReportTask(fragment), 50);
        }
    }

    @Override
    public void loadMore() {

    }
}
