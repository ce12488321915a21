/*
 * Handles an observer notification by removing the entry named by the first string from a list
 * that belongs to the target, with kind choosing how target is cast and which list is used. Kinds
 * 0, 2 and 3 remove the item from both the HOME_PAGE and LIVE_ROOM data in HomePageDataMgr under a
 * key taken from the target, then notify that key's listeners. Kind 1, and every kind other than
 * 0, 2 and 3, removes a matching element from a list held by the target and refreshes its adapter.
 * The second string is never read.
 */
package app.homefeed.callbacks;

import android.text.TextUtils;

import app.home.FeedFragment2;
import app.home2.HomePageRequester;
import app.lifecycle.observers.ObserverCallback;
import app.letter.ServiceConfig;
import app.letter.ui.MessageListView;
import app.live.model2.ItemInfo;
import app.social.listeners.MultiBeamItemListener;
import discover.ui.DiscoverPageCallback;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.search.fragment.SearchTagDataFragment;

import java.util.List;

public final class CallbackDispatcher implements ObserverCallback {

    /**
     * Stored as Object and cast on each call, so it must be of the type its kind expects or the
     * cast throws ClassCastException.
     */
    public final Object target;
    public final int kind;

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceived(String string1, String string2) {
        switch (this.kind) {
            case 0:
                FeedFragment2 fragment = (FeedFragment2) this.target;
                // Kind 0 keys the data by the suffix key for the fragment's tab id, the same key
                // TabScrollListener reads page offsets from.
                String categoryKey = Category.buildSuffixKey(fragment.tabId);

                // Both removals run before notifyListeners, so listeners for the key run only
                // after the item is gone from both data types.
                HomePageDataMgr.Holder.instance.removeItem(HomePageDataMgr.DataType.HOME_PAGE, categoryKey, string1);
                HomePageDataMgr.Holder.instance.removeItem(HomePageDataMgr.DataType.LIVE_ROOM, categoryKey, string1);
                HomePageRequester.notifyListeners(categoryKey);
                break;

            case 1:
                MessageListView listView = (MessageListView) this.target;
                List<ServiceConfig> configs = listView.adapter.items;
                if (configs == null || configs.size() == 0) {
                    break;
                }
                // The loop does not stop at a match, so when several configs have the same target
                // the last one is removed; -1 stays as the no-match marker.
                int removeIndex = -1;
                for (int i = 0; i < configs.size(); i++) {
                    String target = configs.get(i).target;
                    if (!TextUtils.isEmpty(target) && target.equals(string1)) {
                        removeIndex = i;
                    }
                }
                // The range check turns the -1 no-match case into a no-op; at most one element is
                // removed per notification.
                if (removeIndex >= 0 && removeIndex < configs.size()) {
                    configs.remove(removeIndex);
                    listView.adapter.notifyDataSetChanged();
                }
                break;

            case 2:
                SearchTagDataFragment.TagListener tagListener = (SearchTagDataFragment.TagListener) this.target;
                // Kind 2 uses the fragment's tag id as the key directly, without going through
                // Category.buildSuffixKey.
                String searchKey = tagListener.fragment.tagId;

                HomePageDataMgr.Holder.instance.removeItem(HomePageDataMgr.DataType.HOME_PAGE, searchKey, string1);
                HomePageDataMgr.Holder.instance.removeItem(HomePageDataMgr.DataType.LIVE_ROOM, searchKey, string1);
                HomePageRequester.notifyListeners(searchKey);
                break;

            case 3:
                MultiBeamItemListener beamListener = (MultiBeamItemListener) this.target;
                // Kind 3 keys by the channel id as a decimal string, for example channel 7 gives
                // the key "7".
                String pageKey = String.valueOf(beamListener.fragment.channelId);

                HomePageDataMgr.Holder.instance.removeItem(HomePageDataMgr.DataType.HOME_PAGE, pageKey, string1);
                HomePageDataMgr.Holder.instance.removeItem(HomePageDataMgr.DataType.LIVE_ROOM, pageKey, string1);
                HomePageRequester.notifyListeners(pageKey);
                break;

            default:
                // Any kind not handled above, including negative values, is treated as a discover
                // page.
                DiscoverPageCallback discoverPage = (DiscoverPageCallback) this.target;
                List<Object> items = discoverPage.activity.items;
                if (items == null || items.size() == 0) {
                    break;
                }
                int targetIndex = -1;
                for (int i = 0; i < discoverPage.activity.items.size(); i++) {
                    Object item = discoverPage.activity.items.get(i);
                    // Elements that are not ItemInfo are skipped; as in kind 1, the last item
                    // whose name matches is the one removed.
                    if (item instanceof ItemInfo && ((ItemInfo) item).name.equals(string1)) {
                        targetIndex = i;
                    }
                }
                if (targetIndex >= 0 && targetIndex < discoverPage.activity.items.size()) {
                    discoverPage.activity.items.remove(targetIndex);
                    discoverPage.activity.adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
