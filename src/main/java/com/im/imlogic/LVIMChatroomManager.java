package com.im.imlogic;

import com.im.imcore.IMBridger.IMSendMessageContext;
import com.im.imcore.IMBridger.IMSendMessageListener;
import com.im.imcore.IMCore;

/**
 * Validates chat-room requests from the app and forwards them to IMCore: create, join and leave.
 * It keeps the state of the one room the user is in. Return codes follow the group manager: 1 for
 * a bad room id, 3, 6 or 7 for SDK state, and IMCore failures shifted down by 10000.
 */
public class LVIMChatroomManager {

    private IMLogic imLogic;

    private final IMRoomState roomState = new IMRoomState();

    public void setImLogic(IMLogic imLogic) {
        this.imLogic = imLogic;
    }

    /** The room being created, joined or left, or null before the first request. */
    public IMRoomState getCurrentRoomState() {
        return roomState.mRoomID == null ? null : roomState;
    }

    // Room ids of 1 to 35 chars pass.
    private int checkRoomId(String roomId) {
        if (roomId == null || roomId.isEmpty() || roomId.length() > 35) {
            return 1;
        }
        return 0;
    }

    private int checkDefaultParams() {
        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if (config == null || config.invalid()) {
            return 3;
        }
        if (!config.isAppUserLoginSuccessed()) {
            return 6;
        }
        if (!config.mIsChatroomEnabled) {
            return 3;
        }
        if (imLogic == null) {
            return 3;
        }
        if (LVIMSDK.sharedInstance().mWorkThread == null) {
            return 7;
        }
        if (1 != LVIMSDK.sharedInstance().mWorkState.get()) {
            return 7;
        }
        return 0;
    }

    private IMSendMessageContext buildContext(String roomId, Object context, IMSendMessageListener listener) {
        IMSendMessageContext sendContext = new IMSendMessageContext();
        sendContext.tid = roomId;
        sendContext.context = context;
        sendContext.isRunOnUIThread = true;
        sendContext.listener = listener;
        return sendContext;
    }

    private int request(int kind, String roomId, Object context, IMSendMessageListener listener) {
        int code = checkRoomId(roomId);
        if (code != 0) {
            return code;
        }
        code = checkDefaultParams();
        if (code != 0) {
            return code;
        }
        imLogic.resetQueryState();
        IMSendMessageContext sendContext = buildContext(roomId, context, listener);
        int previous = roomState.mRoomState;
        roomState.mRoomID = roomId;
        if (kind == 0) {
            roomState.mRoomState = 1;
            code = IMCore.createChatRoom(roomId, sendContext);
        } else if (kind == 1) {
            roomState.mRoomState = 3;
            code = IMCore.joinChatRoom(roomId, sendContext);
        } else {
            roomState.mRoomState = 5;
            code = IMCore.leaveChatRoom(roomId, sendContext);
        }
        if (code != 0) {
            roomState.mRoomState = previous;
            return code - 10000;
        }
        return 0;
    }

    public int createChatRoom(String roomId, Object context, IMSendMessageListener listener) {
        return request(0, roomId, context, listener);
    }

    public int joinChatRoom(String roomId, Object context, IMSendMessageListener listener) {
        return request(1, roomId, context, listener);
    }

    public int leaveChatRoom(String roomId, Object context, IMSendMessageListener listener) {
        return request(2, roomId, context, listener);
    }
}
