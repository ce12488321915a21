package app.bulletin.item;

import app.bulletin.Bulletin;

// 公告列表里置顶的当前公告：沿用其样式，标题为公告标题
public class PinnedBulletin extends Bulletin.BulletinRes {

    public PinnedBulletin(Bulletin bulletin) {
        this.id = bulletin.icon.id;
        this.title = bulletin.title;
        this.iconUrl = bulletin.icon.iconUrl;
        this.remark = bulletin.icon.remark;
    }
}
