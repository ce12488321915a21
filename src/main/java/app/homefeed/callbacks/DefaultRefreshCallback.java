/*
 * Removes the item named by the first string from the HOME_PAGE and LIVE_ROOM data stored under
 * the key "85", then notifies that key's listeners; one shared instance serves every caller and
 * the second string is not read.
 */
package app.homefeed.callbacks;

import app.home2.HomePageRequester;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import app.lifecycle.observers.ObserverCallback;

public final class DefaultRefreshCallback implements ObserverCallback {
    public static final DefaultRefreshCallback INSTANCE = new DefaultRefreshCallback();

    @Override
    public final void onReceived(String string1, String string2) {
        String categoryId = String.valueOf(85);
        HomePageDataMgr.Holder.instance.removeItem(HomePageDataMgr.DataType.HOME_PAGE, categoryId, string1);
        HomePageDataMgr.Holder.instance.removeItem(HomePageDataMgr.DataType.LIVE_ROOM, categoryId, string1);
        HomePageRequester.notifyListeners(categoryId);
    }
}
