/*
 * Decides whether a chat room join still needs doing, and schedules a rejoin only then. run()
 * checks the room id and callback, reads the SDK's current room state, and maps each case to a
 * status code. Only a positive code leads to IMClientManager.scheduleRejoin. That code means the
 * state names this room and the room is not leaving, left, joined or created. If the room is
 * already joined or created, success goes to the manager's joinRoomCallback and nothing is
 * scheduled.
 */
package com.live.imutil;

import android.text.TextUtils;

import app.im.bridge.IMSdkBridge;

import com.im.imlogic.IMRoomState;
import com.im.imlogic.LVIMChatroomManager;
import com.im.imlogic.LVIMSDK;

import java.util.Objects;

public class RoomJoinTask implements Runnable {

    public final IMClientManager manager;
    public final String roomId;
    public final IMManager.Callback callback;

    public RoomJoinTask(IMClientManager manager, String roomId, IMManager.Callback callback) {
        this.manager = manager;
        this.roomId = roomId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Negative: bad arguments or a room state that rules out joining; 0: already in the room; positive: join needed
        int ret;
        if (TextUtils.isEmpty(roomId)) {
            ret = -1;
        } else if (callback == null) {
            ret = -2;
        } else {
            // Objects.requireNonNull throws NullPointerException when the bridge instance is null,
            // which stops the task before the SDK is queried.
            Objects.requireNonNull(IMSdkBridge.getInstance());
            LVIMChatroomManager chatroomManager = LVIMSDK.sharedInstance().getChatroomManager();
            IMRoomState state;
            if (chatroomManager == null) {
                state = null;
            } else {
                state = chatroomManager.getCurrentRoomState();
            }
            if (state == null) {
                ret = -10;
            } else if (state.isInvalid()) {
                ret = -11;
            } else if (TextUtils.isEmpty(state.mRoomID)) {
                ret = -12;
            } else if (!roomId.contentEquals(state.mRoomID)) {
                ret = -13;
            } else if (!state.isLeaving() && !state.isLeaved()) {
                if (!state.isJoined() && !state.isCreated()) {
                    ret = 1;
                } else {
                    // The manager's joinRoomCallback is optional; when it is null, the
                    // already-joined case just returns 0 with no notification.
                    IMManager.JoinRoomCallback joinRoomCallback = manager.joinRoomCallback;
                    if (joinRoomCallback != null) {
                        joinRoomCallback.onJoinResult(roomId, Boolean.TRUE, null);
                    }
                    ret = 0;
                }
            } else {
                ret = -14;
            }
        }
        // Zero and every negative code end the task here, and the passed callback is never invoked
        // on those paths.
        if (ret > 0) {
            IMClientManager.scheduleRejoin(manager, roomId, callback);
        }
    }
}
