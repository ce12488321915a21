/*
 * Re-posts each result to the room's main handler and acts there. For a type 13 Result2 that
 * belongs to the room's current game, carries a RendaBex payload and arrives with code 1, it
 * clears the room panel and overlay, runs onRoomClosed3 and passes the payload to the audio
 * player.
 */
package app.livechat;

import app.media2.ResultCallback;
import app.main.GameItem;
import app.payload.RendaBex;
import app.vcall.net.RoomInfoRequest.Result2;

public class ChatMessageListener implements ResultCallback {
    public final LiveRoomFragment3 room;

    public ChatMessageListener(LiveRoomFragment3 room) {
        this.room = room;
    }

    @Override
    public void onResult(final int code, final Object data) {
        // Every check runs inside the posted Runnable, so it reads room state when the Runnable
        // runs, not when the result arrived.
        room.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                GameItem info = room.roomInfo;
                if (info != null) {
                    if ((data instanceof Result2) &&
                            ((Result2) data).gameId.equalsIgnoreCase(info.gameId)) {
                        Result2 result = (Result2) data;
                        if (result.type == 13) {
                            if ((result.payload instanceof RendaBex) && (code == 1)) {
                                // Only act while the room's activity is alive
                                if (!room.isActivityAlive()) return;
                                if (room.roomInfo != null) {
                                    LiveRoomFragment3.clearRoomPanel(room);
                                    room.clearOverlay();
                                    room.onRoomClosed3();
                                    // The ready state is sent only when the audio player exists,
                                    // but the teardown above happens either way.
                                    if (room.audioPlayer2 != null) {
                                        room.audioPlayer2.sendReadyState((RendaBex) result.payload);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
