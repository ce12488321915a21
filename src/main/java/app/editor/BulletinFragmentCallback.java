/*
 * Keeps the live room fragment for the bulletin edit view's callback. It adds no methods of its
 * own here.
 */
package app.editor;

import app.livechat.LiveRoomFragment3;

// 公告编辑框所属的直播间
public class BulletinFragmentCallback implements BulletinEditView.EditCallBack {
    public final LiveRoomFragment3 fragment;

    public BulletinFragmentCallback(LiveRoomFragment3 fragment) {
        this.fragment = fragment;
    }
}
