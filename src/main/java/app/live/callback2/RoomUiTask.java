package app.live.callback2;

import android.text.TextUtils;

import app.livechat.LiveRoomFragment;

/** A room update read off a message, applied on the room's UI thread; type 1 shows the text as a chat line. */
public class RoomUiTask implements Runnable {
    public final LiveRoomFragment fragment;
    public final String value;
    public final int type;

    public RoomUiTask(LiveRoomFragment fragment, String value, int type) {
        this.fragment = fragment;
        this.value = value;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 1 && fragment.isActive() && !TextUtils.isEmpty(value)) {
            fragment.showTextMessage(value);
        }
    }
}
