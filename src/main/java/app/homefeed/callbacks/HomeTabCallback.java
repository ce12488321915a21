/*
 * Removes the item named by the first string from the home feed fragment's HOME_PAGE and LIVE_ROOM
 * data, keyed by the suffix key for its page type, then notifies that key's listeners.
 */
package app.homefeed.callbacks;

import app.home.HomeFeedFragment;
import app.lifecycle.observers.ObserverCallback;
import app.home2.HomePageRequester;

import com.beldetia.homepage.presenter.HomePageDataMgr;

public final class HomeTabCallback implements ObserverCallback {
    public final HomeFeedFragment fragment;

    public HomeTabCallback(HomeFeedFragment homeFeedFragment) {
        this.fragment = homeFeedFragment;
    }

    @Override
    public final void onReceived(String str, String str2) {
        String buildSuffixKey = Category.buildSuffixKey(this.fragment.pageType);
        HomePageDataMgr.Holder.instance.removeItem(HomePageDataMgr.DataType.HOME_PAGE, buildSuffixKey, str);
        HomePageDataMgr.Holder.instance.removeItem(HomePageDataMgr.DataType.LIVE_ROOM, buildSuffixKey, str);
        // Listeners are notified only after both removals, so they never run with the item removed
        // from just one data type.
        HomePageRequester.notifyListeners(buildSuffixKey);
    }
}
