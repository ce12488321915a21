/*
 * On an event carrying a video id, removes that video from the home page data cache and from its
 * pending entries for one channel or tab key, then notifies listeners of that key. The kind chosen
 * at construction decides what the owner object is and which key is used.
 */
package app.social.listeners;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import app.home2.HomePageRequester;

import app.home2.NearbyVideoFragment;

import app.lifecycle.observers.ObserverCallback;

public final class ShareResultCallback implements ObserverCallback {
    /**
     * 0 means the owner is a PKVideoItemListener, and any other value means a NearbyVideoFragment;
     * the casts below fail for any other owner.
     */
    public final int kind;
    public final Object owner;

    public ShareResultCallback(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onReceived(String vId, String channelId) {
        switch (kind) {
            case 0:
                PKVideoItemListener listener = (PKVideoItemListener) owner;
                // The cache and notify calls take the key as a string, so the numeric channel id
                // is converted first.
                String chId = String.valueOf(listener.fragment.channelId);
                HomePageDataMgr mgr = HomePageDataMgr.Holder.INSTANCE;
                mgr.removeItem(HomePageDataMgr.DataType.HOME_PAGE, chId, vId);
                mgr.removeItem(HomePageDataMgr.DataType.LIVE_ROOM, chId, vId);
                HomePageRequester.notifyListeners(chId);
                break;
            default:
                NearbyVideoFragment fragment = (NearbyVideoFragment) owner;
                String tabId = String.valueOf(fragment.tabType);
                HomePageDataMgr mgr2 = HomePageDataMgr.Holder.INSTANCE;
                mgr2.removeItem(HomePageDataMgr.DataType.HOME_PAGE, tabId, vId);
                mgr2.removeItem(HomePageDataMgr.DataType.LIVE_ROOM, tabId, vId);
                HomePageRequester.notifyListeners(tabId);
                break;
        }
    }
}
