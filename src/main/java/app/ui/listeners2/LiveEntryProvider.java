package app.ui.listeners2;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import app.home2.HomePageRequester;
import app.lifecycle.observers.ObserverCallback;

/**
 * Told by a live room opened from the main home list of a video to drop: removes it from that
 * list's cached data and notifies the list's listeners.
 */
public final class LiveEntryProvider implements ObserverCallback {

    public static final LiveEntryProvider INSTANCE = new LiveEntryProvider();

    @Override
    public final void onReceived(String vId, String channelId) {
        String key = String.valueOf(1);
        HomePageDataMgr mgr = HomePageDataMgr.Holder.INSTANCE;
        mgr.removeItem(HomePageDataMgr.DataType.HOME_PAGE, key, vId);
        mgr.removeItem(HomePageDataMgr.DataType.LIVE_ROOM, key, vId);
        HomePageRequester.notifyListeners(key);
    }
}
