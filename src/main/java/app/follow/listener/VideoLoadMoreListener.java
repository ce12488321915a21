/*
 * Loads the next page of the video list when scrolling reaches its end, passing the saved cursor.
 */
package app.follow.listener;

import android.text.TextUtils;

import com.beldetia.follow.fragment.VideoDynamicFragment;

import ui.widget.BaseTask;

/**
 * 视频列表滑到末端后监听器
 */
public class VideoLoadMoreListener extends BaseTask {
    public final VideoDynamicFragment fragment;

    public VideoLoadMoreListener(VideoDynamicFragment f) {
        super();
        this.fragment = f;
    }

    @Override
    public void onLoadMore() {
        // Needs page 1, a non-empty cursor and no load running; the footer then goes to status 0
        // before loading.
        if (fragment.page != 1) {
            return;
        }

        if (TextUtils.isEmpty(fragment.cursor)) {
            return;
        }

        if (fragment.loading) {
            return;
        }

        fragment.loader.setStatus(0);
        fragment.loadData(fragment.cursor);
    }
}
