/*
 * Restyles the shown bulletin from a click: run reads the clicked view's tag and, only when it is
 * a Bulletin.BulletinRes, sets it as the icon of a clone of the fragment's current bulletin and
 * shows that.
 */
package app.live.callback2;

import android.view.View;

import app.bulletin.Bulletin;
import app.bulletin.BulletinView;

// 在公告区按所点的样式显示公告：样式取自被点视图的 tag，正文沿用当前公告
public class BulletinDisplayTask implements Runnable {
    public final PanelListenerAdapter adapter;
    public final View view;

    public BulletinDisplayTask(PanelListenerAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void run() {
        Object tag = view.getTag();
        // Any other tag, null included, returns early and leaves the bulletin as it is.
        if (!(tag instanceof Bulletin.BulletinRes)) {
            return;
        }
        BulletinView bulletinView = adapter.fragment.bulletinView;
        Bulletin current = bulletinView.getBulletinInfo();
        Bulletin bulletin = current == null ? new Bulletin() : current.clone();
        bulletin.icon = (Bulletin.BulletinRes) tag;
        bulletinView.showBulletin(bulletin, true);
    }
}
