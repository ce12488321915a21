/*
 * Callbacks through which the bulletin presenter reports loaded lists, sent or failed operations,
 * a shown bulletin and loaded detail back to its view.
 */
package app.bulletin;

import java.util.List;

import base.ResultCallback;
import app.order2.OrderInfo;

public interface BulletinViewContract extends ResultCallback<BulletinPresenter> {
    void onListLoaded(boolean isAnchor, List<Bulletin.BulletinRes> res);
    void onOpsSent(Bulletin.BulletinOps ops);
    void onOpsFailed(Bulletin.BulletinOps ops);
    void onBulletinShown(Bulletin info);
    void onDetailLoaded(OrderInfo detail, int position);
}
