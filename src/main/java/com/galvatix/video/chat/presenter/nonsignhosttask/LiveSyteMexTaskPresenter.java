package com.galvatix.video.chat.presenter.nonsignhosttask;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.galvatix.video.chat.presenter.nonsignhosttask.adapter.NonHostTaskAdapter;

/**
 * The task panel of a host without a signed contract in the live room. The guide that comes with
 * the first task list is hidden again a while after it was shown.
 */
public class LiveSyteMexTaskPresenter {
    /** How long a task page stays before the pager turns to the next one. */
    public static final long AUTO_SCROLL_DELAY = 3000L;

    public View guideView;
    // The room the panel sits in; a task tapped with no offset pauses its chat.
    public TaskRoom view;
    public View rootView;
    /** Holds the task pager; hidden while there is no task. */
    public View containerView;
    public View loadingView;
    public ViewPager2 viewPager;
    public NonHostTaskAdapter adapter;
    /** True until the first task list was shown. */
    public boolean firstLoad = true;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TaskConfig config = new TaskConfig();

    /** The room as the task panel reaches it; the live room view is one. */
    public interface TaskRoom {
        Context getContext();

        void pauseChat();
    }

    /** The way the panel was opened: mode 1 is the host's own task panel. */
    public static class TaskConfig {
        public int mode;
    }

    public final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (viewPager != null && adapter != null && adapter.items.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, AUTO_SCROLL_DELAY);
            }
        }
    };

    /** Runs 5 s after the first task list was shown: the guide goes away. */
    public static void onTaskTick(LiveSyteMexTaskPresenter presenter) {
        if (presenter.guideView != null) {
            presenter.guideView.setVisibility(View.GONE);
        }
    }

    /** The task pages loop: the pager turns on by itself while more than one task is shown. */
    public void startAutoScroll() {
        firstLoad = false;
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, AUTO_SCROLL_DELAY);
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /** The task period ran out: the pages stop turning and the panel goes away. */
    public static void onCountdownFinish(LiveSyteMexTaskPresenter presenter) {
        presenter.handler.removeCallbacksAndMessages(null);
        if (presenter.guideView != null) {
            presenter.guideView.setVisibility(View.GONE);
        }
        if (presenter.containerView != null) {
            presenter.containerView.setVisibility(View.GONE);
        }
    }
}
