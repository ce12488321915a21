/*
 * Applies the style picked from the bulletin style list to the bulletin shown in the live room
 * fragment.
 */
package app.live.callback2;

import app.bulletin.Bulletin;
import app.bulletin.BulletinView;
import app.bulletin.adapter.BulletinAdapter;
import app.livechat.LiveRoomFragment3;

// 公告样式列表的点击：选中的样式用于当前公告并显示出来
public class BulletinClickListener implements BulletinAdapter.OnItemClickListener {
    public final LiveRoomFragment3 fragment;

    public BulletinClickListener(LiveRoomFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Object item, int position) {
        // Items that are not a bulletin style are ignored.
        if (!(item instanceof Bulletin.BulletinRes)) {
            return;
        }
        BulletinView bulletinView = fragment.bulletinView;
        Bulletin current = bulletinView.getBulletinInfo();
        // The shown bulletin is cloned rather than changed in place. When no bulletin is shown
        // yet, a new one is started.
        Bulletin bulletin = current == null ? new Bulletin() : current.clone();
        bulletin.icon = (Bulletin.BulletinRes) item;
        bulletinView.showBulletin(bulletin, true);
    }
}
