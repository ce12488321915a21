/*
 * Observer callback that removes the item named by arg0 from the home-page data manager under both
 * the channel key and the follow key, for both home-page and live-room data, then notifies
 * listeners of the follow key.
 */
package app.ui.listeners2;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import app.home2.HomePageRequester;
import app.home2.VideoFollowFragment;
import app.lifecycle.observers.ObserverCallback;

public final class ChannelCallback implements ObserverCallback {

    public final int channelId;

    public ChannelCallback(int channelId) {
        this.channelId = channelId;
    }

    @Override
    public final void onReceived(String arg0, String arg1) {

        // The int channel id becomes its decimal string as the key; for example, channelId 12
        // gives "12".
        String s0 =  String.valueOf(channelId);
        String s1= VideoFollowFragment.FOLLOW_KEY;
        HomePageDataMgr mgr = HomePageDataMgr.DataMgrHolder.instance;
        mgr.removeItem(HomePageDataMgr.DataType.HOME_PAGE, s0, arg0);
        mgr.removeItem(HomePageDataMgr.DataType.HOME_PAGE, s1, arg0);
        mgr.removeItem(HomePageDataMgr.DataType.LIVE_ROOM, s0, arg0);
        mgr.removeItem(HomePageDataMgr.DataType.LIVE_ROOM, s1, arg0);
        // Only listeners of the follow key are notified, not those of the channel key.
        HomePageRequester.notifyListeners(s1);
    }
}
