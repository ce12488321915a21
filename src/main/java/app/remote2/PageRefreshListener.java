/*
 * Refreshes the live room when a page arrives: if the view's roomFragment exists and is visible, a
 * FragmentRefreshTask is posted on its mainHandler, while the page data itself is ignored.
 */
package app.remote2;

import app.data.CopyableEntry;
import app.live.ui3.FragmentRefreshTask;
import app.main.LiveRoomActivity;

import java.util.List;
import java.util.Map;

public class PageRefreshListener implements PageCache.OnPageLoadedListener {
    public final PageCache.PageView view;

    public PageRefreshListener(PageCache cache, PageCache.PageView view) {
        this.view = view;
    }

    @Override
    public void onPageLoaded(Map<String, List<CopyableEntry>> pageStore, String requestLabel, int refreshTime, double ratio) {
        if (view != null) {
            // The view must be a LiveRoomActivity; any other PageView makes this cast throw
            // ClassCastException.
            LiveRoomActivity activity = (LiveRoomActivity) view;
            boolean isVisible = activity.roomFragment != null && activity.roomFragment.isVisible();
            if (isVisible) {
                activity.mainHandler.post(new FragmentRefreshTask(activity));
            }
        }
    }
}
