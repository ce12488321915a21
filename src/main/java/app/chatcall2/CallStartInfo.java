/*
 * Keeps the float window, the call's user and room info, and the chat-call message content as
 * final fields for a CallFloatingView callback; apart from the constructor that stores them, the
 * class adds no code of its own.
 */
package app.chatcall2;

import app.chatcall.guide.CallFloatingView;

import com.app.immsg.msg.LiveChatCallContent;
import com.misatec.data.ChatCallRoomInfo;
import com.misatec.data.ChatCallUserInfo;

public class CallStartInfo implements CallFloatingView.CallCallback {
    public final CallFloatWindow manager;
    public final ChatCallUserInfo userInfo;
    public final ChatCallRoomInfo roomInfo;
    public final LiveChatCallContent content;

    public CallStartInfo(CallFloatWindow manager,
                         ChatCallUserInfo userInfo,
                         ChatCallRoomInfo roomInfo,
                         LiveChatCallContent content) {
        this.manager = manager;
        this.userInfo = userInfo;
        this.roomInfo = roomInfo;
        this.content = content;
    }
}
