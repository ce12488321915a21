package app.bulletin;

import java.util.List;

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
}
