package app.msgqueue;

import com.app.immsg.msg.base.BaseContent;

import le0.c_2;

/**
 * Hands a message that this client produced itself (a danmaku the user sent) to the room the same
 * way the messages that come in reach it: posted on the app's event bus, where the room's
 * ContentDispatcher hears it.
 */
public final class MsgDispatcher {
    private static final MsgDispatcher INSTANCE = new MsgDispatcher();

    private MsgDispatcher() {
    }

    public static MsgDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(BaseContent content) {
        if (content == null) {
            return;
        }
        c_2.c().j(content);
    }
}
