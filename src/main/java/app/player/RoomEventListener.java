/*
 * Status listener that calls stopLive(true) on the host controller for any status change, ignoring
 * every argument it receives.
 */
package app.player;

import app.chat.tip.LiveVerifyMessageHandler.StatusListener;

public class RoomEventListener implements StatusListener {
    public final LivePkRoomController host;

    public RoomEventListener(LivePkRoomController controller) {
        this.host = controller;
    }

    @Override
    public void onStatusChanged(int userId, String event, int status, String nick, String msg) {
        this.host.stopLive(true);
    }
}
