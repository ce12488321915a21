package livechat;

import app.live.view2.LiveRoomView;

/** The room's side of the host's ranked PK: the room the PK's system messages are posted to. */
public class LiveRoomRankPkCallback {
    public final LiveRoomView liveRoom;

    public LiveRoomRankPkCallback(LiveRoomView liveRoom) {
        this.liveRoom = liveRoom;
    }
}
