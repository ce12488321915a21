/*
 * An observer callback, available as two shared instances, that removes a received item from the
 * shared home page data manager's home page and live room data. Type 0 uses key "1" and any other
 * type uses key "9". Listeners are then notified with that key.
 */
package app.ui.listeners2;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import app.home2.HomeVideoFragment2;
import app.home2.HomePageRequester;
import app.home2.MainVideoFragment;
import app.lifecycle.observers.ObserverCallback;

public final class TypedEventHandler implements ObserverCallback {

    public static final TypedEventHandler TYPE_ZERO = new TypedEventHandler(0);
    public static final TypedEventHandler TYPE_ONE = new TypedEventHandler(1);

    public final int type;

    public TypedEventHandler(int i) {
        this.type = i;
    }

    @Override
    public final void onReceived(String data, String type) {

        // The switch reads the instance field, not the onReceived parameter that shares its name,
        // so TYPE_ONE and every non-zero type take the default branch.
        switch (this.type) {
            case 0: {
                String tag = MainVideoFragment.logTag3;
                String key = String.valueOf(1);
                String cacheKey = HomePageDataMgr.cacheKey;
                HomePageDataMgr dataMgr = HomePageDataMgr.DataMgrHolder.instance;
                // The received data string selects the item to remove from both data types under
                // the same key.
                dataMgr.removeItem(HomePageDataMgr.DataType.HOME_PAGE, key, data);
                dataMgr.removeItem(HomePageDataMgr.DataType.LIVE_ROOM, key, data);
                // Listeners are notified only after both removals, and with the same key that was
                // used for them.
                HomePageRequester.notifyListeners(key);
                return;
            }
            default: {
                String tag = HomeVideoFragment2.TAG;
                String key = String.valueOf(9);
                String cacheKey = HomePageDataMgr.cacheKey;
                HomePageDataMgr dataMgr = HomePageDataMgr.DataMgrHolder.instance;
                dataMgr.removeItem(HomePageDataMgr.DataType.HOME_PAGE, key, data);
                dataMgr.removeItem(HomePageDataMgr.DataType.LIVE_ROOM, key, data);
                HomePageRequester.notifyListeners(key);
                return;
            }
        }
    }
}
