/*
 * Declares what the bulletin presenter offers its view: showing, removing and clearing bulletins,
 * showing detail, marking bulletins read, and exposing the current list, position and bulletin.
 */
package app.bulletin;

import java.util.List;

import app.bulletin.item.PinnedBulletin;
import app.chat.join.DataCallback;
import app.order2.OrderInfo;

public interface BulletinPresenter extends DataCallback<BulletinViewContract> {
    void showDetail(String page, OrderInfo detail);
    OrderInfo getDetail();
    void showBulletin(String page, Bulletin info, boolean isAdmin, boolean isAnchor);
     int getPosition();
     void markRead(String page, boolean isAnchor);
     void clearBulletins();
     void removeBulletin(String page);
    List<Bulletin.BulletinRes> getBulletinList();
    Bulletin getCurrentBulletin();

    /** The current bulletin as the list's pinned first row, or null when none is shown. */
    default PinnedBulletin getPinned() {
        Bulletin current = getCurrentBulletin();
        // An invalid current bulletin is treated like no bulletin, so both cases give null.
        return current == null || !current.isValid() ? null : new PinnedBulletin(current);
    }
}
