package dispatch;

import de.greenrobot.event.EventBus;

/** Hands a message made on this side to the room's subscribers, as one received from the server. */
public final class MessageDispatcher {
    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    private MessageDispatcher() {
    }

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Object content) {
        if (content != null) {
            EventBus.getDefault().post(content);
        }
    }
}
