package app.msgqueue;

import com.app.immsg.msg.base.BaseContent;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands a message that this client produced itself (a danmaku the user sent) to every registered
 * listener, the same way the room hears the messages that come in.
 */
public final class MsgDispatcher {
    private static final MsgDispatcher INSTANCE = new MsgDispatcher();

    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    private MsgDispatcher() {
    }

    public static MsgDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(BaseContent content) {
        if (content == null) {
            return;
        }
        for (Listener listener : listeners) {
            listener.onMessage(content);
        }
    }

    public interface Listener {
        void onMessage(BaseContent content);
    }
}
