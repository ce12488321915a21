/*
 * Supplies a web page with data by returning the live-room fragment's dialog host item each time
 * getData is called.
 */
package app.live.callback2;

import app.livechat.LiveRoomFragment;

import app.share.LiveWebFragment;

import app.main.GameItem;

public class GiftPanelProvider implements LiveWebFragment.DataProvider {
    public final LiveRoomFragment owner;

    public GiftPanelProvider(LiveRoomFragment lrFragment) {
        owner = lrFragment;
    }

    @Override
    public GameItem getData() {
        return owner.getDialogHost();
    }
}
