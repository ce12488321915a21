package app.chatcall2;

import app.chatcall.guide.CallFloatingView;

import com.app.immsg.msg.LiveChatCallContent;
import com.misatec.data.ChatCallRoomInfo;
import com.misatec.data.ChatCallUserInfo;

public class CallStartInfo implements CallFloatingView.CallCallback {
    public final ChatCallManager2 manager;
    public final ChatCallUserInfo userInfo;
    public final ChatCallRoomInfo roomInfo;
    public final LiveChatCallContent content;

    public CallStartInfo(ChatCallManager2 manager,
                         ChatCallUserInfo userInfo,
                         ChatCallRoomInfo roomInfo,
                         LiveChatCallContent content) {
        this.manager = manager;
        this.userInfo = userInfo;
        this.roomInfo = roomInfo;
        this.content = content;
    }
}
